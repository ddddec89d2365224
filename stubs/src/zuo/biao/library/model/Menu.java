/*
 * 替身（stand-in）：zuo.biao.library 的 Menu，此处无该库可取。
 */
package zuo.biao.library.model;

/**
 * 菜单项
 */
public class Menu {

    public final String name;
    public final int icon;
    public final int intentCode;

    public Menu(String name, int icon, int intentCode) {
        this.name = name;
        this.icon = icon;
        this.intentCode = intentCode;
    }
}
