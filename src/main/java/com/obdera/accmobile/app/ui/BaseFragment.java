package com.obdera.accmobile.app.ui;

public abstract class BaseFragment extends android.support.v4.app.Fragment {
}
