package cn.feng.skin.manager.base;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the skin loader (not served): the base of fragments that follow the skin. The skin
 * stand-in applies colors where they are read, so this adds nothing to Fragment.
 */
public class BaseSkinFragment extends Fragment {
}
