/*
 * The constructor reads the opened platforms from Settings once. onCreate shows their names in a
 * grid, in the same order. A tap maps its position back to that list and passes the platform and
 * shareData to bmShare.doListShare. The dialog then closes.
 */
package com.lorvirex.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.lorvirex.share.BMShare;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareData;
import com.quaviro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The share grid: one cell for each opened platform; a tap shares to it and closes the grid.
 */
public class GridDialog extends Dialog {

	private final BMShare bmShare;
	private final ShareData shareData;
	private final List<BMPlatform> platforms;

	public GridDialog(Activity act, BMShare bmShare, ShareData shareData, String windowKey) {
		super(act);
		this.bmShare = bmShare;
		this.shareData = shareData;
		// The list is fixed at construction, so changes to Settings made after that do not show in
		// this dialog.
		platforms = BMPlatform.getOpenedShare(act);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_grid_dialog);
		List<String> names = new ArrayList<String>();
		for (BMPlatform platform : platforms) {
			names.add(platform.getName());
		}
		GridView grid = findViewById(R.id.share_grid);
		// The names are built in platform order, so a grid position indexes both lists.
		grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bmShare.doListShare(platforms.get(position), shareData);
				// The dialog closes after doListShare has been called.
				dismiss();
			}
		});
	}
}
