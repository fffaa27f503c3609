/*
 * Shows the books of one story type in a grid and opens the one that is tapped. onCreate reads a
 * StoryListJson, a type index and a fromid mode from the Intent, then builds the top bar and the
 * grid from that data. A tap sends two stop events through CommonEventDispacher. Depending on
 * fromid, it then opens Mp4Player or BabtReadingPageActivity, passing the type index, the tapped
 * position and that position's praise state.
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.story.adapter.AllBookAdapter;
import com.solvavex.rkhomen_teacher.story.json.bean.StoryListJson;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class AllBookActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private GridView bookgrid;

	private AllBookAdapter bookgridAdapter;

	/**
	 * onCreate replaces this with the Intent extra, so this first object is never shown.
	 */
	private StoryListJson Grid_Data = new StoryListJson();

	private List<String> sjhList;

	private int TypePosition;
	private String	fromid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allbook_activity);
		Intent mIntent = getIntent();
		// Must run before initTopBar and initView, since both read Grid_Data.
		Grid_Data= (StoryListJson) mIntent.getSerializableExtra("List_Item");
		TypePosition = mIntent.getIntExtra("TypePosition", 0);
		fromid = mIntent.getStringExtra("fromid");
		initTopBar();
		initView();
	}

	private void initView() {
		bookgrid = (GridView) findViewById(R.id.bookgrid);
		// Books and praises go in as separate lists, so they must match position for position.
		bookgridAdapter = new AllBookAdapter(Grid_Data.getSkind().getBookInfo(), Grid_Data.getPraises(), this,fromid);
		bookgrid.setAdapter(bookgridAdapter);
		bookgrid.setOnItemClickListener(this);
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2], Grid_Data.getSkind().getTitleName(), R.drawable.img_back, 0, 1, 0);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// Back finishes the activity, and the key event is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent mIntent = new Intent();
		// Two stop events, under mp3Stop and mp3StopUnit, are sent before any new screen starts.
		CommonEventDispacher.getInstance().call("mp3Stop", "mp3Stop");
		CommonEventDispacher.getInstance().call("mp3StopUnit", "mp3Stop");
		if (fromid.equals("Look")) {
			mIntent.setClass(this, Mp4Player.class);
			mIntent.putExtra("TypePosition", TypePosition);
			mIntent.putExtra("BookPosition", position);
			mIntent.putExtra("IsClick", Grid_Data.getPraises().get(position).getIsClick());
			mIntent.putExtra("ZanNum",Grid_Data.getPraises().get(position).getPraiseCount());
			startActivity(mIntent);
		}

		// A fromid other than "Look" or "Click" starts nothing. The extra keys differ between the
		// targets: IsClick/ZanNum above, isClick/clickNum here.
		if (fromid.equals("Click")) {
			mIntent.putExtra("source", "Url");
			mIntent.putExtra("typeID",TypePosition);
			mIntent.putExtra("bookID",position);
			mIntent.putExtra("isClick", Grid_Data.getPraises().get(position).getIsClick());
			mIntent.putExtra("clickNum",Grid_Data.getPraises().get(position).getPraiseCount());
			mIntent.setClass(this, BabtReadingPageActivity.class);
			startActivity(mIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				AllBookActivity.this.finish();
				break;
			default:
				break;
		}
	}

}
