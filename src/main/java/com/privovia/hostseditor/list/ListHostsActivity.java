package com.privovia.hostseditor.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.velbelio.common.CommonActivity;
import com.velbelio.host.R;
import com.velbelio.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Lists the entries ("ip host") of the hosts file; adds, edits, deletes them and saves the file as root. */
public class ListHostsActivity extends CommonActivity {
	static final String HOSTS = "/system/etc/hosts";
	List<String> comments = new ArrayList<String>();
	List<String> entries = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_hosts);
		try {
			BufferedReader in = new BufferedReader(new FileReader(HOSTS));
			String line;
			while ((line = in.readLine()) != null) {
				String[] parts = line.trim().split("\\s+", 2);
				if (parts.length == 2 && !parts[0].startsWith("#"))
					entries.add(parts[0] + " " + parts[1]);
				else
					comments.add(line);
			}
			in.close();
		} catch (IOException e) {
			showToast("无法读取" + HOSTS);
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries);
		ListView list = (ListView) findViewById(R.id.list_hosts);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editEntry(position);
			}
		});
		findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editEntry(-1);
			}
		});
		findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** A dialog to edit the entry at position, or to add one when position is -1. */
	void editEntry(final int position) {
		View view = getLayoutInflater().inflate(R.layout.dialog_host_entry, null);
		final EditText ip = (EditText) view.findViewById(R.id.edit_ip);
		final EditText host = (EditText) view.findViewById(R.id.edit_host);
		if (position >= 0) {
			String[] parts = entries.get(position).split(" ", 2);
			ip.setText(parts[0]);
			host.setText(parts[1]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view)
				.setTitle(position < 0 ? "添加Host" : "编辑Host")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String entry = ip.getText().toString().trim() + " " + host.getText().toString().trim();
						if (ip.length() == 0 || host.length() == 0)
							return;
						if (position < 0)
							entries.add(entry);
						else
							entries.set(position, entry);
						adapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton(android.R.string.cancel, null);
		if (position >= 0)
			builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					entries.remove(position);
					adapter.notifyDataSetChanged();
				}
			});
		builder.show();
	}

	/** Writes the file to the cache and copies it over the hosts file through su. */
	void save() {
		try {
			File tmp = new File(getCacheDir(), "hosts");
			FileWriter out = new FileWriter(tmp);
			for (String line : comments)
				out.write(line + "\n");
			for (String line : entries)
				out.write(line + "\n");
			out.close();
			if (SystemUtil.runRootCmd("cp " + tmp.getAbsolutePath() + " " + HOSTS)) {
				setResult(RESULT_OK);
				finish();
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		showToast("保存失败，可能权限不够！");
	}
}
