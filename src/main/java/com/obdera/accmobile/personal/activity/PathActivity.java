/*
 * Lets the user browse storage directories and pick an import path. At depth 0 the list shows
 * storage roots as full paths. Deeper levels list only the names of readable, writable
 * subdirectories of currentPath, and a click joins the chosen name onto currentPath. depth and
 * currentPath change together: entering a directory adds one to depth, and the back key goes up
 * one level, returns to the roots from depth 1, or closes the screen at depth 0. fileNames is a
 * single list that is refilled in place and handed to a new adapter at every level. returnPath
 * saves the chosen path in AppPreferences and finishes with result code 200.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.adapter.FileAdapter;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StorageHelper;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathActivity extends BaseModelActivity {
    private ListView fileListView;
    private TextView pathTextView;
    private List<String> fileNames;
    private String currentPath = "";
    /**
     * 0 means the root list is shown; each directory entered adds one.
     */
    private int depth = 0;
    private String[] rootPaths;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            ViewClickTracker.onItemClick(this, parent, view, position, id);

            String filePath;
            // Root entries are already full paths, while entries at deeper levels are bare names
            // that must be joined onto currentPath.
            if (depth == 0) {
                filePath = fileNames.get(position);
            } else {
                filePath = currentPath + File.separator + fileNames.get(position);
            }
            try {
                File file = new File(filePath);
                // A directory is entered only if it holds at least one subdirectory whose name has
                // no dot. Otherwise the click does nothing.
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            // The loop only checks that such a child exists. The first match
                            // enters filePath itself, not the child.
                            if (f.isDirectory() && !f.getName().contains(".")) {
                                currentPath = filePath;
                                depth++;
                                showCurrentDirectory();
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);

            finish();
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.path_layout);
    }

    @Override
    protected void initViews() {
        pathTextView = (TextView) findViewById(R.id.pathTextView);
        fileListView = (ListView) findViewById(R.id.fileListView);
        titleBar.getTitleView().setText(R.string.import_path_tab);
        titleBar.getRightView().setVisibility(View.GONE);
        pathTextView.setText("/");
        loadRootPaths();
    }

    @Override
    protected void initListeners() {
        fileListView.setOnItemClickListener(itemClickListener);
        titleBar.getLeftView().setOnClickListener(backClickListener);
    }

    @Override
    protected void initVariables() {
        fileNames = new ArrayList<String>();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Only the back key is consumed here, and it always returns true. Every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (depth <= 0) {
                this.finish();
            } else if (depth == 1) {
                depth--;
                currentPath = "";
                pathTextView.setText("/");
                loadRootPaths();
                fileListView.setAdapter(new FileAdapter(PathActivity.this,
                        fileNames));
            } else if (currentPath.contains("/")) {
                int index = currentPath.lastIndexOf("/");
                if (index > 0) {
                    try {
                        // The last path segment is dropped only when the path is longer than 8
                        // characters; otherwise the key is consumed with no change. Example: depth
                        // 3 with "/sdcard/Music/Pop" finds the last "/" at index 13 and becomes
                        // "/sdcard/Music" at depth 2.
                        if (currentPath.length() > 8) {
                            depth--;
                            currentPath = currentPath.substring(0, index);
                            showCurrentDirectory();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The StorageHelper roots are cached in rootPaths on the first call, and StorageUtil's
     * external paths are used when it gives none. From API level 19, a root where "path/test" is
     * not writable is replaced by the app's Android/data/<package>/files/zip directory under that
     * root. That directory is created if needed, and the root itself is kept if creation fails.
     */
    private void loadRootPaths() {

        if (rootPaths == null) {
            rootPaths = StorageHelper.getInstance(context).getStoragePaths();
        }
        if (rootPaths == null || rootPaths.length < 1) {
            rootPaths = StorageUtil.getExternalStoragePaths();
        }
        // Clearing the list makes the roots replace whatever level was shown before.
        if (fileNames != null) {
            fileNames.clear();
        }
        String rootPath;
        for (String path : rootPaths) {
            if (StringUtil.isNotEmpty(path)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    if (!StorageHelper.isWritable(path + "/test")) {
                        String subPath = "/Android/data/" + context.getPackageName() + "/files/zip";
                        FileUtil.createDirectory(path + subPath);
                        File file = new File(path + subPath);
                        if (file.exists()) {
                            rootPath = path + subPath;
                        } else {
                            rootPath = path;
                        }
                    } else {
                        rootPath = path;
                    }
                } else {
                    rootPath = path;
                }
                fileNames.add(rootPath);
            }
        }
        if (fileNames != null) {
            fileListView.setAdapter(new FileAdapter(PathActivity.this,
                    fileNames));
        }
    }

    /**
     * Refills the shared list for currentPath and attaches a new adapter over it, so the label and
     * the list always show the same level.
     */
    private void showCurrentDirectory() {
        pathTextView.setText(currentPath);
        fileListView.setAdapter(new FileAdapter(PathActivity.this,
                listSubdirectories()));
    }

    /**
     * Fills fileNames in place, so the list returned is the same object used at every level. It
     * keeps only directory names without a dot that are both readable and writable.
     */
    private List<String> listSubdirectories() {
        if (!fileNames.isEmpty()) {
            fileNames.clear();
        }
        File parentFile = new File(currentPath);
        File[] subFiles = parentFile.listFiles();
        int len = subFiles.length;
        for (int i = 0; i < len; i++)
            if (subFiles[i].isDirectory()
                    && !subFiles[i].getName().contains(".")
                    && subFiles[i].canRead() && subFiles[i].canWrite())
                fileNames.add(subFiles[i].getName());
        return fileNames;
    }

    /**
     * Example with currentPath "/sdcard/Music": "/Pop" is appended directly, and "Pop" gets a
     * File.separator first; both give "/sdcard/Music/Pop". An empty string gives "/sdcard/Music/".
     */
    public void returnPath(String path) {
        try {
            String str;
            if (StringUtil.isNotEmpty(path) && path.charAt(0) == '/') {
                str = currentPath + path;
            } else {
                str = currentPath + File.separator + path;
            }
            AppPreferences.getInstance().setImportPath(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chosen path reaches the caller only through AppPreferences. The result intent is
        // empty, and the code 200 is the only signal.
        setResult(200, new Intent());
        finish();
    }
}
