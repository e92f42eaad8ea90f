package org.veltarel.finance.common;

/**
 * 背景透明的 EmptyActivity (透明主题在 manifest 里设置)
 */
public class TransEmptyActivity extends EmptyActivity {
}
