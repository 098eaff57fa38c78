package com.obdera.accmobile.app.ui;

public abstract class BaseModelFragmentActivity extends android.support.v4.app.FragmentActivity {
}
