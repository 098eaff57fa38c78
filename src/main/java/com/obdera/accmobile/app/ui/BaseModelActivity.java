package com.obdera.accmobile.app.ui;

public abstract class BaseModelActivity extends android.support.v4.app.FragmentActivity {
}
