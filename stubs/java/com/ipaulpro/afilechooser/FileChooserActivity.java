// Stand-in for aFileChooser (FileChooserActivity), own code written from its callers (not served by a registry).
package com.ipaulpro.afilechooser;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/** Lists the files of a folder (external storage first); a folder opens, a file is returned as the result's data Uri. */
public class FileChooserActivity extends ListActivity {
    private File[] mFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        File[] files = dir.listFiles();
        mFiles = files == null ? new File[0] : files;
        Arrays.sort(mFiles);
        String[] names = new String[mFiles.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mFiles[i].getName() + (mFiles[i].isDirectory() ? "/" : "");
        }
        setTitle(dir.getPath());
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = mFiles[position];
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        }
    }
}
