package com.veltarel.mvvm;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel 基类
 */
public class BaseViewModel extends ViewModel {
}
