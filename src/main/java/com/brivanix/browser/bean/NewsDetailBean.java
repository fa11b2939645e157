/*
 * Data holder for a news detail record, with nested ZmtBean, ImgDataBean (itself holding ImgBean
 * lists) and TagBean types. No constructor is declared, so a new instance starts with null
 * references and zero numbers and is filled one field at a time through setters. Getters hand back
 * the stored values and list references unchanged.
 */
package com.brivanix.browser.bean;

import java.util.List;

public class NewsDetailBean {

    private String title;
    private String content;
    private String wapurl;
    /**
     * Publication time as a long. It reads 0 until setPub_time is called, and nothing here states
     * its unit.
     */
    private long pub_time;
    private String category;
    private String gnid;
    private ZmtBean zmt;
    private String rptid;
    private String src;
    private String novel_name;
    private String original;
    private String pure;
    private String novel_author;
    private String type;
    /**
     * redirect and zmt_status are ints, so when unset they read as 0 rather than null.
     */
    private int redirect;
    private String rawurl;
    private String powerby;
    /**
     * Groups of image data. getImg_data returns this same list, so a caller that adds or removes
     * entries changes the bean's list.
     */
    private List<ImgDataBean> img_data;
    private String force_purephv;
    /**
     * The tag list is also shared by reference through getTag and setTag.
     */
    private List<TagBean> tag;
    private int zmt_status;

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getForce_purephv() {
        return force_purephv;
    }

    public String getGnid() {
        return gnid;
    }

    public List<ImgDataBean> getImg_data() {
        return img_data;
    }

    public String getNovel_author() {
        return novel_author;
    }

    public String getNovel_name() {
        return novel_name;
    }

    public String getOriginal() {
        return original;
    }

    /**
     * The getter for pat comes before its field. Member order has no effect in Java, so pat
     * behaves like the other string fields and is null until set.
     */
    public String getPat() {
        return pat;
    }

    private String pat;

    public String getPowerby() {
        return powerby;
    }

    public long getPub_time() {
        return pub_time;
    }

    public String getPure() {
        return pure;
    }

    public String getRawurl() {
        return rawurl;
    }

    public int getRedirect() {
        return redirect;
    }

    public String getRptid() {
        return rptid;
    }

    public String getSrc() {
        return src;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWapurl() {
        return wapurl;
    }

    public ZmtBean getZmt() {
        return zmt;
    }

    public int getZmt_status() {
        return zmt_status;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForce_purephv(String force_purephv) {
        this.force_purephv = force_purephv;
    }

    public void setGnid(String gnid) {
        this.gnid = gnid;
    }

    /**
     * Stores the given list without copying it. Passing null makes getImg_data return null.
     */
    public void setImg_data(List<ImgDataBean> img_data) {
        this.img_data = img_data;
    }

    public void setNovel_author(String novel_author) {
        this.novel_author = novel_author;
    }

    public void setNovel_name(String novel_name) {
        this.novel_name = novel_name;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setPat(String pat) {
        this.pat = pat;
    }

    public void setPowerby(String powerby) {
        this.powerby = powerby;
    }

    public void setPub_time(long pub_time) {
        this.pub_time = pub_time;
    }

    public void setPure(String pure) {
        this.pure = pure;
    }

    public void setRawurl(String rawurl) {
        this.rawurl = rawurl;
    }

    public void setRedirect(int redirect) {
        this.redirect = redirect;
    }

    public void setRptid(String rptid) {
        this.rptid = rptid;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public void setZmt(ZmtBean zmt) {
        this.zmt = zmt;
    }

    public void setZmt_status(int zmt_status) {
        this.zmt_status = zmt_status;
    }

    /**
     * Nested holder for the zmt part of a detail record. It has a picture, id, description, name,
     * text image, fans count and verify value as strings, plus real as an int.
     */
    public static class ZmtBean {

        private String pic;
        private String id;
        private String desc;
        /**
         * real is an int and reads 0 until setReal is called.
         */
        private int real;
        private String name;
        private String textimg;
        /**
         * The fans count is kept as text and returned exactly as stored, with no parsing.
         */
        private String fans_num;
        private String verify;

        public String getDesc() {
            return desc;
        }

        public String getFans_num() {
            return fans_num;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getReal() {
            return real;
        }

        public String getTextimg() {
            return textimg;
        }

        public String getVerify() {
            return verify;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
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

        public void setReal(int real) {
            this.real = real;
        }

        public void setTextimg(String textimg) {
            this.textimg = textimg;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }
    }

    /**
     * Pairs an int flag with a list of ImgBean entries. The flag reads 0 and the list is null
     * until they are set.
     */
    public static class ImgDataBean {

        private int flag;
        private List<ImgBean> img;

        public int getFlag() {
            return flag;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        /**
         * A single image entry. Width and height are strings, so sizes come back exactly as they
         * were set, with no parsing or range check.
         */
        public static class ImgBean {

            private String desc;
            private String height;
            private String title;
            private String url;
            private String width;

            public String getDesc() {
                return desc;
            }

            public String getHeight() {
                return height;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return width;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }
    }

    /**
     * Tag entry made of three string fields: clk, k and u. Each is stored and returned as is, and
     * is null until set.
     */
    public static class TagBean {

        private String clk;
        private String k;
        private String u;

        public String getClk() {
            return clk;
        }

        public String getK() {
            return k;
        }

        public String getU() {
            return u;
        }

        public void setClk(String clk) {
            this.clk = clk;
        }

        public void setK(String k) {
            this.k = k;
        }

        public void setU(String u) {
            this.u = u;
        }
    }
}
