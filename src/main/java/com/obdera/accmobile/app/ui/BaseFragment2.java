package com.obdera.accmobile.app.ui;

public abstract class BaseFragment2 extends android.support.v4.app.Fragment {
}
