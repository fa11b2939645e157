/*
 * Holds a related-video response as a tree of mutable beans. The top level carries status fields,
 * a DataBean and an ExtBean; DataBean holds a list of ResBean entries, and each ResBean can hold a
 * DisplayBean and its own ZmtBean. Every accessor only reads or overwrites one field, with no
 * validation, copying or derived values. Callers walk the tree by chaining getters and must check
 * each step for null, since object and list fields stay null until set. Nested objects and lists
 * are shared by reference between the bean and whoever set or fetched them.
 */
package com.brivanix.browser.bean;

import java.util.List;

public class NewsDetailVideoRelateBean {
    /**
     * An int that reads 0 whenever it was never set, so a caller cannot tell a missing errno from
     * an explicit 0; errmsg beside it is null in that case instead.
     */
    private int errno;
    /**
     * Null until setData runs; every path to the related entries goes through it, so callers must
     * check it before calling getRes().
     */
    private DataBean data;
    /**
     * An int field defaulting to 0, read and written only through getV and setV.
     */
    private int v;
    private String sid;
    private String errmsg;
    private String uid;
    /**
     * Holds the three URL strings of ExtBean; like data, it stays null until set.
     */
    private ExtBean ext;

    public DataBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public ExtBean getExt() {
        return ext;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public int getV() {
        return v;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setV(int v) {
        this.v = v;
    }

    /**
     * Four String fields and four lists; only res has a concrete element type.
     */
    public static class DataBean {
        private String out_screen_info;
        private String host;
        private String version;
        private String source;
        /**
         * ext_data, strategy and out_op are List<?>, so their elements come back as Object and
         * only null can be added through these types; callers must cast with a check.
         */
        private List<?> ext_data;
        /**
         * Holds the related entries; it may be null or empty, so indexing without a check can
         * throw NullPointerException or IndexOutOfBoundsException.
         */
        private List<ResBean> res;
        private List<?> strategy;
        private List<?> out_op;

        public List<?> getExt_data() {
            return ext_data;
        }

        public String getHost() {
            return host;
        }

        public List<?> getOut_op() {
            return out_op;
        }

        public String getOut_screen_info() {
            return out_screen_info;
        }

        /**
         * Returns the stored list itself, not a copy: adding or removing entries through the
         * result changes this DataBean for every other holder of it.
         */
        public List<ResBean> getRes() {
            return res;
        }

        public String getSource() {
            return source;
        }

        public List<?> getStrategy() {
            return strategy;
        }

        public String getVersion() {
            return version;
        }

        public void setExt_data(List<?> ext_data) {
            this.ext_data = ext_data;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setOut_op(List<?> out_op) {
            this.out_op = out_op;
        }

        public void setOut_screen_info(String out_screen_info) {
            this.out_screen_info = out_screen_info;
        }

        /**
         * Keeps the passed reference without copying, so later edits to the caller's list show up
         * here, and null replaces any earlier list.
         */
        public void setRes(List<ResBean> res) {
            this.res = res;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStrategy(List<?> strategy) {
            this.strategy = strategy;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * One related entry: idx is the only int, zmt and display are nested objects, and every
         * other field is a String. Each field has a getter and setter that only read or overwrite
         * it.
         */
        public static class ResBean {
            private String t;
            private String stag;
            private String rpt;
            private String zmid;
            private String ptid;
            /**
             * Defaults to 0 when unset, so entries that never received an idx all read 0 and tie
             * if the list is sorted by it.
             */
            private int idx;
            /**
             * playcnt, cmt_num, cai_num and zan_num are all Strings here, unlike the int fans_num
             * of NewsDetailVideoBean.ZmtBean, so comparing or summing them requires parsing and
             * handling null.
             */
            private String playcnt;
            /**
             * Typed as the ZmtBean nested in ResBean, with four String fields, not the eight-field
             * NewsDetailVideoBean.ZmtBean; one cannot stand in for the other, so moving data
             * between them means copying field by field.
             */
            private ZmtBean zmt;
            private String fkws;
            private String i;
            private String ucheck;
            private String nlabel;
            private String f;
            private String city_label;
            private String recalltag;
            private String cmt_num;
            private String showtime;
            private String gzhid;
            private String u;
            private String j;
            private String recalltype;
            private String opstate;
            private String promot_title;
            private String exData;
            private String source;
            private String promot_image;
            private String c;
            private String m;
            private String lv_image;
            private String filter;
            private String p;
            private String type;
            /**
             * A plain String with no parsing or check, separate from VideoDataBean.play_url in
             * NewsDetailVideoBean; nothing here links the two.
             */
            private String videoUrl;
            private String refer;
            /**
             * Text rather than a number, so ordering or formatting entries by duration needs
             * parsing first.
             */
            private String duration;
            private String x;
            private String a;
            private String cai_num;
            private String zan_num;
            /**
             * Null until setDisplay runs; its fromicon and cicon are separate from this entry's
             * own fields of the same names, so setting one pair leaves the other unchanged.
             */
            private DisplayBean display;
            /**
             * Independent of display.fromicon; callers reading an icon must choose which of the
             * two fields they use, since nothing keeps them equal.
             */
            private String fromicon;
            private String r;
            private String rawurl;
            private String cicon;
            private String gnid;
            private String in;
            private String s;
            private String h;
            private String sex_score;
            private String ntag;

            public String getA() {
                return a;
            }

            public String getC() {
                return c;
            }

            public String getCai_num() {
                return cai_num;
            }

            public String getCicon() {
                return cicon;
            }

            public String getCity_label() {
                return city_label;
            }

            public String getCmt_num() {
                return cmt_num;
            }

            /**
             * Returns the shared DisplayBean reference, so changes made through it affect this
             * entry.
             */
            public DisplayBean getDisplay() {
                return display;
            }

            public String getDuration() {
                return duration;
            }

            public String getExData() {
                return exData;
            }

            public String getF() {
                return f;
            }

            public String getFilter() {
                return filter;
            }

            public String getFkws() {
                return fkws;
            }

            public String getFromicon() {
                return fromicon;
            }

            public String getGnid() {
                return gnid;
            }

            public String getGzhid() {
                return gzhid;
            }

            public String getH() {
                return h;
            }

            public String getI() {
                return i;
            }

            public int getIdx() {
                return idx;
            }

            public String getIn() {
                return in;
            }

            public String getJ() {
                return j;
            }

            public String getLv_image() {
                return lv_image;
            }

            public String getM() {
                return m;
            }

            public String getNlabel() {
                return nlabel;
            }

            public String getNtag() {
                return ntag;
            }

            public String getOpstate() {
                return opstate;
            }

            public String getP() {
                return p;
            }

            public String getPlaycnt() {
                return playcnt;
            }

            public String getPromot_image() {
                return promot_image;
            }

            public String getPromot_title() {
                return promot_title;
            }

            public String getPtid() {
                return ptid;
            }

            public String getR() {
                return r;
            }

            public String getRawurl() {
                return rawurl;
            }

            public String getRecalltag() {
                return recalltag;
            }

            public String getRecalltype() {
                return recalltype;
            }

            public String getRefer() {
                return refer;
            }

            public String getRpt() {
                return rpt;
            }

            public String getS() {
                return s;
            }

            public String getSex_score() {
                return sex_score;
            }

            public String getShowtime() {
                return showtime;
            }

            public String getSource() {
                return source;
            }

            public String getStag() {
                return stag;
            }

            public String getT() {
                return t;
            }

            public String getType() {
                return type;
            }

            public String getU() {
                return u;
            }

            public String getUcheck() {
                return ucheck;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getX() {
                return x;
            }

            public String getZan_num() {
                return zan_num;
            }

            public String getZmid() {
                return zmid;
            }

            /**
             * Returns the stored object, not a copy, or null when setZmt was never called.
             */
            public ZmtBean getZmt() {
                return zmt;
            }

            public void setA(String a) {
                this.a = a;
            }

            public void setC(String c) {
                this.c = c;
            }

            public void setCai_num(String cai_num) {
                this.cai_num = cai_num;
            }

            public void setCicon(String cicon) {
                this.cicon = cicon;
            }

            public void setCity_label(String city_label) {
                this.city_label = city_label;
            }

            public void setCmt_num(String cmt_num) {
                this.cmt_num = cmt_num;
            }

            public void setDisplay(DisplayBean display) {
                this.display = display;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setExData(String exData) {
                this.exData = exData;
            }

            public void setF(String f) {
                this.f = f;
            }

            public void setFilter(String filter) {
                this.filter = filter;
            }

            public void setFkws(String fkws) {
                this.fkws = fkws;
            }

            public void setFromicon(String fromicon) {
                this.fromicon = fromicon;
            }

            public void setGnid(String gnid) {
                this.gnid = gnid;
            }

            public void setGzhid(String gzhid) {
                this.gzhid = gzhid;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setI(String i) {
                this.i = i;
            }

            public void setIdx(int idx) {
                this.idx = idx;
            }

            public void setIn(String in) {
                this.in = in;
            }

            public void setJ(String j) {
                this.j = j;
            }

            public void setLv_image(String lv_image) {
                this.lv_image = lv_image;
            }

            public void setM(String m) {
                this.m = m;
            }

            public void setNlabel(String nlabel) {
                this.nlabel = nlabel;
            }

            public void setNtag(String ntag) {
                this.ntag = ntag;
            }

            public void setOpstate(String opstate) {
                this.opstate = opstate;
            }

            public void setP(String p) {
                this.p = p;
            }

            public void setPlaycnt(String playcnt) {
                this.playcnt = playcnt;
            }

            public void setPromot_image(String promot_image) {
                this.promot_image = promot_image;
            }

            public void setPromot_title(String promot_title) {
                this.promot_title = promot_title;
            }

            public void setPtid(String ptid) {
                this.ptid = ptid;
            }

            public void setR(String r) {
                this.r = r;
            }

            public void setRawurl(String rawurl) {
                this.rawurl = rawurl;
            }

            public void setRecalltag(String recalltag) {
                this.recalltag = recalltag;
            }

            public void setRecalltype(String recalltype) {
                this.recalltype = recalltype;
            }

            public void setRefer(String refer) {
                this.refer = refer;
            }

            public void setRpt(String rpt) {
                this.rpt = rpt;
            }

            public void setS(String s) {
                this.s = s;
            }

            public void setSex_score(String sex_score) {
                this.sex_score = sex_score;
            }

            public void setShowtime(String showtime) {
                this.showtime = showtime;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setStag(String stag) {
                this.stag = stag;
            }

            public void setT(String t) {
                this.t = t;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setU(String u) {
                this.u = u;
            }

            public void setUcheck(String ucheck) {
                this.ucheck = ucheck;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public void setX(String x) {
                this.x = x;
            }

            public void setZan_num(String zan_num) {
                this.zan_num = zan_num;
            }

            public void setZmid(String zmid) {
                this.zmid = zmid;
            }

            public void setZmt(ZmtBean zmt) {
                this.zmt = zmt;
            }

            /**
             * Six String fields, each null until set; the class only stores them and applies no
             * formatting to time or cmt.
             */
            public static class DisplayBean {
                private String cmt;
                private String from;
                private String fromicon;
                private String y2h5;
                private String cicon;
                private String time;


                public String getCicon() {
                    return cicon;
                }

                public String getCmt() {
                    return cmt;
                }

                public String getFrom() {
                    return from;
                }

                public String getFromicon() {
                    return fromicon;
                }

                public String getTime() {
                    return time;
                }

                public String getY2h5() {
                    return y2h5;
                }

                public void setCicon(String cicon) {
                    this.cicon = cicon;
                }

                public void setCmt(String cmt) {
                    this.cmt = cmt;
                }

                public void setFrom(String from) {
                    this.from = from;
                }

                public void setFromicon(String fromicon) {
                    this.fromicon = fromicon;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public void setY2h5(String y2h5) {
                    this.y2h5 = y2h5;
                }


            }

            /**
             * Four String fields whose names also appear in NewsDetailVideoBean.ZmtBean; desc,
             * fans_num, real and verify exist only there, so a copy from that type drops them.
             */
            public static class ZmtBean {
                private String name;
                private String id;
                private String textimg;
                private String pic;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getPic() {
                    return pic;
                }

                public String getTextimg() {
                    return textimg;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public void setTextimg(String textimg) {
                    this.textimg = textimg;
                }


            }
        }
    }

    /**
     * Keeps three URLs as plain Strings, each null until set; no parsing, joining or validation
     * happens here, so callers building requests from them must check for null and malformed text.
     */
    public static class ExtBean {
        private String nextUrl;
        private String clickUrl;
        private String listUrl;

        public String getClickUrl() {
            return clickUrl;
        }

        public String getListUrl() {
            return listUrl;
        }

        public String getNextUrl() {
            return nextUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public void setListUrl(String listUrl) {
            this.listUrl = listUrl;
        }

        public void setNextUrl(String nextUrl) {
            this.nextUrl = nextUrl;
        }
    }
}
