/*
 * A dialog for picking a folder on external storage. showSaveFileDialog inflates the layout, wires
 * the list and button handlers and opens at the storage root. showFolder then redraws the path and
 * the list on each move or new folder. The field current holds the folder on screen and is what
 * Save hands to the callback, so every move must go through showFolder to keep the two in step.
 */
package org.vv.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.vv.loveletter.R;

/**
 * Lets the user pick a folder on external storage, or make one, to save a file in.
 */
public class SaveDialog {

	public interface ISaveDialogCallback {
		/**
		 * @param filePath the chosen folder, ending with a separator
		 */
		void saveFile(String filePath);
	}

	/**
	 * The label of the row that moves up a level. showFolder inserts it and the click handler
	 * tests for it by equality, so both must use this constant.
	 */
	private static final String PARENT = "..";

	private Activity activity;
	/**
	 * Set only by showFolder. It stays null until the first showFolder call at the end of
	 * showSaveFileDialog, so the handlers depend on that call having run.
	 */
	private File current;
	private TextView tvPath;
	private ArrayAdapter<String> adapter;

	public SaveDialog(Activity activity) {
		this.activity = activity;
	}

	public void showSaveFileDialog(final ISaveDialogCallback callback) {
		View view = activity.getLayoutInflater().inflate(R.layout.save_alert, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		tvPath = (TextView) view.findViewById(R.id.tv_path);
		ListView lvFolder = (ListView) view.findViewById(R.id.lv_folder);
		final View llCreateFolder = view.findViewById(R.id.ll_create_folder);
		final EditText etFolderName = (EditText) view.findViewById(R.id.et_folder_name);

		adapter = new ArrayAdapter<String>(activity, R.layout.folder_dialog_list_item, R.id.tv_name);
		lvFolder.setAdapter(adapter);
		lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String name = adapter.getItem(position);
				showFolder(PARENT.equals(name) ? current.getParentFile() : new File(current, name));
			}
		});
		llCreateFolder.setVisibility(View.GONE);
		view.findViewById(R.id.btn_create_folder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llCreateFolder.setVisibility(View.VISIBLE);
			}
		});
		view.findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = etFolderName.getText().toString().trim();
				// mkdir returns false for an existing name or a folder it can't make. The form
				// then stays open with the typed name kept.
				if (name.length() > 0 && new File(current, name).mkdir()) {
					etFolderName.setText("");
					llCreateFolder.setVisibility(View.GONE);
					showFolder(current);
				}
			}
		});
		view.findViewById(R.id.btn_create_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llCreateFolder.setVisibility(View.GONE);
			}
		});
		view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismisses first, then hands over the folder with a trailing separator so the
				// callee appends a file name directly.
				callback.saveFile(current.getAbsolutePath() + File.separator);
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		showFolder(Environment.getExternalStorageDirectory());
		dialog.show();
	}

	/**
	 * Shows a folder's path and its subfolders, with ".." first where it has a parent.
	 */
	private void showFolder(File folder) {
		current = folder;
		tvPath.setText(folder.getAbsolutePath());
		ArrayList<String> names = new ArrayList<String>();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					names.add(f.getName());
				}
			}
		}
		// Sorted before ".." is inserted, so ".." stays at index 0 and only the real names are
		// ordered, by String order, which is case-sensitive.
		Collections.sort(names);
		// At the filesystem root getParentFile is null, so no up row is offered there.
		if (folder.getParentFile() != null) {
			names.add(0, PARENT);
		}
		adapter.clear();
		adapter.addAll(names);
	}
}
