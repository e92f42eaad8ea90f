package cn.feng.skin.manager.c;

/**
 * Stand-in for the skin loader (not served): a view told when the skin changes.
 */
public interface c_2 {
    void onThemeUpdate();
}
