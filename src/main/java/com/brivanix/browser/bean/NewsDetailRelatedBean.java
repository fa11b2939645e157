/*
 * Holds a related-news response: errno, errmsg and fallback values plus a list of DataBean
 * entries. Each entry carries id, url, title and style fields along with a nested ZmtBean. Neither
 * class declares a constructor, so fields begin as null or 0 and are filled through setters.
 * Getters return the stored values unchanged, and that includes the data list reference.
 */
package com.brivanix.browser.bean;

import java.util.List;

public class NewsDetailRelatedBean {

    /**
     * errno and fallback are ints that read 0 when unset. Nothing in this class checks errno
     * before data is read, so callers decide what a nonzero errno means for the list.
     */
    private int errno;
    private String errmsg;
    private int fallback;
    /**
     * getData returns this exact list. It stays null until setData is called, so callers reading
     * it need to allow for null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public int getFallback() {
        return fallback;
    }

    /**
     * Replaces the list reference without making a copy.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setFallback(int fallback) {
        this.fallback = fallback;
    }

    /**
     * One related item. Its eight int fields (ser, no_trans, rel_pos, nrot, style, op_data, bucket
     * and jump_flag) read 0 when unset, and every String field reads null.
     */
    public static class DataBean {

        private String a_id;
        private String b_id;
        private String check;
        /**
         * c and s are plain string fields, each with its own getter and setter.
         */
        private String c;
        private String ucheck;
        private int ser;
        /**
         * rawurl and url are separate fields that nothing here links, so setting one leaves the
         * other unchanged.
         */
        private String rawurl;
        private String url;
        private int no_trans;
        private String title;
        /**
         * trans_url, detail_api, relate_api and pcurl are likewise independent strings, each
         * stored and returned as given.
         */
        private String trans_url;
        private String data_cluster;
        private String detail_api;
        private int rel_pos;
        private String relate_api;
        private String page;
        private String rptid;
        private String s;
        private String sdk;
        /**
         * img and img_exp are single strings, unlike the list-based image data in NewsDetailBean.
         */
        private String img;
        private String img_exp;
        private String refer;
        private String gnid;
        private int nrot;
        private String grad_label;
        private int style;
        private int op_data;
        private String token;
        private String wid;
        private String pcurl;
        private String sign;
        private String n_style;
        private String src;
        private String source;
        /**
         * time is a String here, while pub_time in NewsDetailBean is a long, so the two need
         * different handling when used together.
         */
        private String time;
        /**
         * This ZmtBean is the nested type declared below, not NewsDetailBean.ZmtBean. It has only
         * four string fields, so the two types cannot stand in for each other.
         */
        private ZmtBean zmt;
        private int bucket;
        private int jump_flag;

        public String getA_id() {
            return a_id;
        }

        public String getB_id() {
            return b_id;
        }

        public int getBucket() {
            return bucket;
        }

        public String getC() {
            return c;
        }

        public String getCheck() {
            return check;
        }

        public String getData_cluster() {
            return data_cluster;
        }

        public String getDetail_api() {
            return detail_api;
        }

        public String getGnid() {
            return gnid;
        }

        public String getGrad_label() {
            return grad_label;
        }

        public String getImg() {
            return img;
        }

        public String getImg_exp() {
            return img_exp;
        }

        /**
         * Returns 0 when jump_flag was never set.
         */
        public int getJump_flag() {
            return jump_flag;
        }

        public String getN_style() {
            return n_style;
        }

        public int getNo_trans() {
            return no_trans;
        }

        public int getNrot() {
            return nrot;
        }

        public int getOp_data() {
            return op_data;
        }

        public String getPage() {
            return page;
        }

        public String getPcurl() {
            return pcurl;
        }

        public String getRawurl() {
            return rawurl;
        }

        public String getRefer() {
            return refer;
        }

        public int getRel_pos() {
            return rel_pos;
        }

        public String getRelate_api() {
            return relate_api;
        }

        public String getRptid() {
            return rptid;
        }

        public String getS() {
            return s;
        }

        public String getSdk() {
            return sdk;
        }

        public int getSer() {
            return ser;
        }

        public String getSign() {
            return sign;
        }

        public String getSource() {
            return source;
        }

        public String getSrc() {
            return src;
        }

        public int getStyle() {
            return style;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getToken() {
            return token;
        }

        public String getTrans_url() {
            return trans_url;
        }

        public String getUcheck() {
            return ucheck;
        }

        public String getUrl() {
            return url;
        }

        public String getWid() {
            return wid;
        }

        /**
         * Returns null until setZmt is called.
         */
        public ZmtBean getZmt() {
            return zmt;
        }

        public void setA_id(String a_id) {
            this.a_id = a_id;
        }

        public void setB_id(String b_id) {
            this.b_id = b_id;
        }

        public void setBucket(int bucket) {
            this.bucket = bucket;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public void setData_cluster(String data_cluster) {
            this.data_cluster = data_cluster;
        }

        public void setDetail_api(String detail_api) {
            this.detail_api = detail_api;
        }

        public void setGnid(String gnid) {
            this.gnid = gnid;
        }

        public void setGrad_label(String grad_label) {
            this.grad_label = grad_label;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setImg_exp(String img_exp) {
            this.img_exp = img_exp;
        }

        public void setJump_flag(int jump_flag) {
            this.jump_flag = jump_flag;
        }

        public void setN_style(String n_style) {
            this.n_style = n_style;
        }

        public void setNo_trans(int no_trans) {
            this.no_trans = no_trans;
        }

        public void setNrot(int nrot) {
            this.nrot = nrot;
        }

        public void setOp_data(int op_data) {
            this.op_data = op_data;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPcurl(String pcurl) {
            this.pcurl = pcurl;
        }

        public void setRawurl(String rawurl) {
            this.rawurl = rawurl;
        }

        public void setRefer(String refer) {
            this.refer = refer;
        }

        public void setRel_pos(int rel_pos) {
            this.rel_pos = rel_pos;
        }

        public void setRelate_api(String relate_api) {
            this.relate_api = relate_api;
        }

        public void setRptid(String rptid) {
            this.rptid = rptid;
        }

        public void setS(String s) {
            this.s = s;
        }

        public void setSdk(String sdk) {
            this.sdk = sdk;
        }

        public void setSer(int ser) {
            this.ser = ser;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTrans_url(String trans_url) {
            this.trans_url = trans_url;
        }

        public void setUcheck(String ucheck) {
            this.ucheck = ucheck;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        /**
         * Stores the reference, so later changes to that ZmtBean show through getZmt.
         */
        public void setZmt(ZmtBean zmt) {
            this.zmt = zmt;
        }

        /**
         * Four-field holder for zmt data: id, text image, picture and name. All four are strings
         * with plain getters and setters and are null until set.
         */
        public static class ZmtBean {

            private String id;
            private String textimg;
            private String pic;
            private String name;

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
