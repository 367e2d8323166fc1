/*
 * Custom view that browses the file system as a list, starting at "/", and reports picks to a
 * FileListener. loadDirectory reads a folder, sorts it with compareFiles by the user-chosen
 * sortMode and fills two parallel lists: display strings for FolderListAdapter and the matching
 * paths. A click looks up the path by list position and either opens the folder or passes the file
 * or unreadable folder to the listener.
 */
package com.fendavel.dsoplannerfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.files.FileListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class FolderView extends LinearLayout implements AdapterView.OnItemClickListener{
	Context context;
	ListView listView;
	boolean nightMode;
	private TextView pathView;
	Button sortButton;
	String[] columnNames;
	/**
	 * Row text for the adapter; index i here always matches index i in entryPaths, which
	 * handleItemClick relies on.
	 */
	private List dirEntries = null;
	private List entryPaths = null;
	/**
	 * Browsing starts here, and no "go back" row is shown while at this path.
	 */
	private String rootPath = "/";
	String currentPath = rootPath;
	/**
	 * Selects the comparator key: 0 name, 1 modification time, 2 extension; any other value makes
	 * all files compare equal.
	 */
	int sortMode = 0;
	FileListener folderListener;

	
	public FolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Order matters: the dialog's item index becomes sortMode, so names, time and type must
		// stay in the same order as the compareFiles cases.
		columnNames = new String[]{context.getString(R.string.name), context.getString(R.string.time2), context.getString(R.string.type)};
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.folderview2, this);
		
		pathView = (TextView) findViewById(R.id.path);
		sortButton = (Button) findViewById(R.id.bnSort);
		listView = (ListView) findViewById(R.id.list);
		setNightMode(AppSettings.isNightMode());
		// Populates the list before the sort button is wired, so the first listing always uses
		// name order.
		loadDirectory(rootPath, listView);
		// lets the user pick the sort column, then reloads the listing
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(getContext())
						.setItems(columnNames, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Reloads the current folder so the new order shows at once.
								sortMode = which;
								loadDirectory(currentPath, listView);
							}
						}).show();
			}
		});
	}
	
	public void setIFolderItemListener(FileListener l){
		folderListener = l;
	}
	
	public void setDir(String path) {
		loadDirectory(path, listView);
	}

	private void setNightMode(boolean mode) {
		nightMode = mode;
		// Night mode only turns fast scrolling off; leaving night mode does not turn it back on.
		if(mode) listView.setFastScrollEnabled(false);
	}

	/**
	 * Rebuilds both lists from scratch; if listFiles returns null (not a folder or not readable)
	 * the list is shown empty, without even the go-back row.
	 */
	void loadDirectory(String path, ListView listView) {
		currentPath = path;
		pathView.setText(getContext().getString(R.string.location_) + path);
		dirEntries = new ArrayList();
		entryPaths = new ArrayList();
		File f = new File(path);
		File[] files = f.listFiles();
		String up_one = getContext().getString(R.string.go_back);
		String folderTitle = getContext().getString(R.string.directory);
		if(files != null && files.length > 1)
		    Arrays.sort(files, new FileComparator());
			
		if (files != null) {
			// The parent row goes first and is added to both lists so positions stay aligned.
			if (!path.contentEquals(rootPath)) {
				String parent = f.getParent();
				if (parent != null) {
					dirEntries.add("../%" + up_one);
					entryPaths.add(parent);
				}
			}
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				entryPaths.add(file.getPath());
				// Rows use "%" between name and type and tabs before the date and size, e.g.
				// "notes.txt%\t2020/01/02 03:04:05\t2.0k"; folders have their title as the type
				// and no size.
				if (file.isDirectory())
				    dirEntries.add(file.getName() + 
						"%" + folderTitle + 
						"\t" + formatDate(file.lastModified(), "yyyy/MM/dd HH:mm:ss"));
				else 
					dirEntries.add(file.getName() + 
							"%" + "\t" +
							formatDate(file.lastModified(), "yyyy/MM/dd HH:mm:ss") + 
							"\t" + formatSize(file.length()));
			}
		}
		setItemList(dirEntries);
	}
	
	/**
	 * Sort key dispatch for FileComparator; name order compares whole paths case-insensitively,
	 * which in one folder orders by name.
	 */
	int compareFiles(File a, File b){
		int cp = 0;
		switch(sortMode){
		case 0:
			cp=a.getAbsolutePath().toLowerCase().compareTo(b.getAbsolutePath().toLowerCase());
			break;
		case 1:
			// compareLongs is reversed, so the newest files come first.
			cp=compareLongs(a.lastModified(), b.lastModified());
			break;
		case 2:
			// Extensions compare case-sensitively.
			cp=getExtension(a).compareTo(getExtension(b));
			break;
		}
		return cp;
	}
	
	/**
	 * Returns 1 when a is older, so sorting puts larger timestamps first.
	 */
	private int compareLongs(long a, long b) { // reverse
		return (a<b) ? 1 : (a==b) ? 0 : -1;
	}
	
	/**
	 * A new adapter replaces the old one on every load, and this view re-registers as the click
	 * listener each time.
	 */
	public void setItemList(List list){
		FolderListAdapter adapter = new FolderListAdapter(this, context, list);
	    listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	public void handleItemClick(ListView l, View v, int position, long id){
		// The position indexes entryPaths directly, which holds only because both lists are filled
		// in the same order.
		File clicked = new File((String) entryPaths.get(position));
		if(clicked.isDirectory()){
			if(clicked.canRead()) loadDirectory((String) entryPaths.get(position), l);
			else {
				if(folderListener != null) folderListener.onUnreadableFolder(clicked);				
			}
		} else {
			if(folderListener != null) folderListener.onFileSelected(clicked);			
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		handleItemClick((ListView)parent, parent, position, id);
	}

	public static String formatDate(long date, String format) {
	    SimpleDateFormat sdf = new SimpleDateFormat(format);
	    Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(date);
	    return sdf.format(cal.getTime());
	}
	
	/**
	 * With no dot, lastIndexOf gives -1 and the whole name counts as the extension.
	 */
	private String getExtension(File f){
		String ext = "";
		try{
	    String s = f.getName();
	    ext = s.substring(s.lastIndexOf(".") + 1);
		} catch (Exception e){}
	    return ext;
	}

	/**
	 * Sizes use 1024 steps: 500 bytes gives "500b", 2048 gives "2.0k", 3145728 gives "3.00M"; the
	 * decimal separator follows the default locale.
	 */
	public String formatSize(long length) {
		double l = (double) length / 1024;
		if (l > 1024) {
			DecimalFormat precision = new DecimalFormat("0.00");
			double size = l / 1024;
			String pres = precision.format(size);
			return pres + "M";
		} else {
			DecimalFormat format = new DecimalFormat("0.0");
			if (l > 1) {
				String pres = format.format(l);
				return pres + "k";
			} else {
				format = new DecimalFormat("0");
				return format.format(length) + "b";
			}
		}
	}
	
	// orders files by the selected sort mode
	private class FileComparator implements Comparator<File> {
		@Override
		public int compare(File a, File b) {
			return compareFiles(a, b);
		}
	}
	
}
