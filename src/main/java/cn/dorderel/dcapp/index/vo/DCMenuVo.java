/*
 * Holds the data for one menu entry as plain fields with getters and setters, without checks or
 * logic. The five-argument constructor fills index, name, type, URL and root, leaving the ID and
 * both image sources null until set. The empty constructor leaves every string null, the index at
 * 0 and root false.
 */
package cn.dorderel.dcapp.index.vo;

public class DCMenuVo {

    private String menuID = null;
    private int menuIndex;
    private String menuName = null;
    private String menuType = null;
    /**
     * The normal and selected image sources are filled only through their setters; neither
     * constructor sets them.
     */
    private String menuNormalImgSrc = null;
    private String menuSelectedImgSrc = null;
    private String menuUrl = null;
    private boolean root = false;

    public DCMenuVo(){
    }

    /**
     * Leaves menuID, menuNormalImgSrc and menuSelectedImgSrc at null.
     */
    public DCMenuVo(int menuIndex, String menuName, String menuType, String menuUrl, boolean root){
        this.menuIndex = menuIndex;
        this.menuName = menuName;
        this.menuType = menuType;
        this.menuUrl = menuUrl;
        this.root = root;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuNormalImgSrc() {
        return menuNormalImgSrc;
    }

    public void setMenuNormalImgSrc(String menuNormalImgSrc) {
        this.menuNormalImgSrc = menuNormalImgSrc;
    }

    public String getMenuSelectedImgSrc() {
        return menuSelectedImgSrc;
    }

    public void setMenuSelectedImgSrc(String menuSelectedImgSrc) {
        this.menuSelectedImgSrc = menuSelectedImgSrc;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }
}
