/*
 * Holds one video detail record as plain mutable fields, with nested static classes for image
 * groups, video entries and the zmt block. Every getter returns its field unchanged and every
 * setter overwrites it, with no checks, copies or derived values, so the object reflects exactly
 * what its last setter calls stored. Nothing ties the fields to each other: callers fill and read
 * them in whatever order their own flow needs. Object and list fields stay null until set, so
 * readers must check them.
 */
package com.brivanix.browser.bean;

import java.util.List;

//视频详情界面数据
public class NewsDetailVideoBean {

    /**
     * Object fields such as this one start as null and stay null until their setter runs; nothing
     * here substitutes an empty string, so readers must check before use.
     */
    private String category;
    private String content;
    private String force_purephv;
    private String gnid;
    private String novel_author;
    private String novel_name;
    /**
     * Held as an int, so a bean whose original was never set reads 0, the same as an explicit 0;
     * the code gives its values no other meaning.
     */
    private int original;
    private String pat;
    /**
     * Stored as a String rather than a number, so any counting, comparison or sorting needs the
     * caller to parse it and to cope with null or non-numeric text.
     */
    private String playcnt;
    private String powerby;
    /**
     * A long that reads 0 when unset; the code attaches no unit or time zone to it, so whoever
     * formats it must decide those.
     */
    private long pub_time;
    private String pure;
    private String rawurl;
    /**
     * Same int default as original: unset and 0 cannot be told apart.
     */
    private int redirect;
    private String rptid;
    private String src;
    private String title;
    private String type;
    private String video_from;
    private String wapurl;
    /**
     * Refers to the nested ZmtBean below, not to the ZmtBean nested in NewsDetailVideoRelateBean;
     * the two types are unrelated, and one cannot be assigned to the other.
     */
    private ZmtBean zmt;
    private int zmt_status;
    /**
     * Declared as List<?>, as is tag: elements can be read only as Object, and only null can be
     * added through this type, so callers must cast with a check.
     */
    private List<?> ext_data;
    private List<ImgDataBean> img_data;
    private List<?> tag;
    /**
     * May be null as well as empty, so calling size() or get(0) without a check can throw
     * NullPointerException or IndexOutOfBoundsException.
     */
    private List<VideoDataBean> video_data;

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public List<?> getExt_data() {
        return ext_data;
    }

    public String getForce_purephv() {
        return force_purephv;
    }

    public String getGnid() {
        return gnid;
    }

    /**
     * Returns the list the bean holds, not a copy, so changes a caller makes to it also change
     * this bean.
     */
    public List<ImgDataBean> getImg_data() {
        return img_data;
    }

    public String getNovel_author() {
        return novel_author;
    }

    public String getNovel_name() {
        return novel_name;
    }

    public int getOriginal() {
        return original;
    }

    public String getPat() {
        return pat;
    }

    public String getPlaycnt() {
        return playcnt;
    }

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

    public List<?> getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<VideoDataBean> getVideo_data() {
        return video_data;
    }

    public String getVideo_from() {
        return video_from;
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

    public void setExt_data(List<?> ext_data) {
        this.ext_data = ext_data;
    }

    public void setForce_purephv(String force_purephv) {
        this.force_purephv = force_purephv;
    }

    public void setGnid(String gnid) {
        this.gnid = gnid;
    }

    /**
     * Stores the given reference as is; later changes to the caller's list show through here, and
     * passing null clears the field.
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

    public void setOriginal(int original) {
        this.original = original;
    }

    public void setPat(String pat) {
        this.pat = pat;
    }

    public void setPlaycnt(String playcnt) {
        this.playcnt = playcnt;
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

    public void setTag(List<?> tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_data(List<VideoDataBean> video_data) {
        this.video_data = video_data;
    }

    public void setVideo_from(String video_from) {
        this.video_from = video_from;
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
     * Pairs an int flag, 0 when unset, with an untyped img list that follows the same List<?>
     * reading rules as ext_data.
     */
    public static class ImgDataBean {

        private int flag;
        private List<?> img;

        public int getFlag() {
            return flag;
        }

        public List<?> getImg() {
            return img;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setImg(List<?> img) {
            this.img = img;
        }
    }

    /**
     * Three String fields with no checks; duration is text, not a number, so computing with it
     * needs parsing first.
     */
    public static class VideoDataBean {

        private String cover_picture;
        private String duration;
        private String play_url;

        public String getCover_picture() {
            return cover_picture;
        }

        public String getDuration() {
            return duration;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setCover_picture(String cover_picture) {
            this.cover_picture = cover_picture;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }
    }

    /**
     * Eight fields, of which fans_num and real are ints defaulting to 0 and the rest are Strings
     * that stay null until set.
     */
    public static class ZmtBean {

        private String desc;
        private int fans_num;
        private String id;
        private String name;
        private String pic;
        private int real;
        private String textimg;
        private String verify;

        public String getDesc() {
            return desc;
        }

        public int getFans_num() {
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

        public void setFans_num(int fans_num) {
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
}
