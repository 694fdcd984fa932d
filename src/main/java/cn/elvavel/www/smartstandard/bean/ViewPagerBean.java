/*
 * Describes one pager item: a title, description and checked flag, plus an icon, image, resId or
 * label depending on which public constructor is used. Each public constructor delegates to the
 * private one for the shared fields, then sets its own source. The other sources stay null, or 0
 * for resId.
 */
package cn.elvavel.www.smartstandard.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ViewPagerBean {

    private String title;

    private String description;

    private boolean checked;

    private String label;

    private Drawable icon;

    private Bitmap image;

    private int resId;

    /**
     * Picked over the Bitmap, int and String overloads by the static type of the first argument; a
     * bare null literal there would not compile, since it is ambiguous.
     */
    public ViewPagerBean(Drawable icon, String title, boolean checked,String description) {
        this(title, checked,description);
        this.icon = icon;
    }

    public ViewPagerBean(Bitmap image, String title, boolean checked,String description) {
        this(title, checked,description);
        this.image = image;
    }

    /**
     * The other constructors leave resId at 0, so 0 is what callers read when no resource was
     * given.
     */
    public ViewPagerBean(int resId, String title, boolean checked,String description) {
        this(title, checked,description);
        this.resId = resId;
    }

    /**
     * Here the first String is the label; the title is the second argument.
     */
    public ViewPagerBean(String label, String title, boolean checked,String description) {
        this(title, checked,description);
        this.label = label;
    }

    /**
     * Private, so outside code must go through one of the four public overloads; it sets only the
     * fields they share.
     */
    private ViewPagerBean(String title, boolean checked,String description) {
        this.checked = checked;
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** 广告的链接保存在 title 中（NewHomeFrag 以 src、url、title 构造） */
    public String getUrl() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Setters leave the other fields untouched, so after construction an item can hold more than
     * one source.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
