/*
 * Shows a four-column grid of 75 numbered text items read from the string resources t_english1 to
 * t_english75, with a toolbar search box that narrows the grid by case-insensitive substring
 * match. onCreate inflates the layout, runs findViews, and only then builds the grid, fonts and
 * click handlers, because all of them use the views that findViews sets. Tapping the blank-page
 * text opens ActivityPainting with picture id "0". A banner ad loads once in onCreate. A rewarded
 * ad is loaded again on every resume and shown when the logo image is tapped.
 */
package com.sybevio.entertainment.mr_rooster.image_painting;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.BaseActivity;
import com.sybevio.entertainment.mr_rooster.R;
import com.sybevio.entertainment.mr_rooster.RecyclerItemAdapter;
import com.sybevio.entertainment.mr_rooster.TextItem;

import java.util.ArrayList;

public class ActivityPaintRecycler extends BaseActivity {

	/**
	 * Set in onCreate, so it holds the most recently created instance of this screen.
	 */
	public static ActivityPaintRecycler instance;
	public LinearLayout mainLayout;
	private AdView adView;
	private TextView blankText;
	private ArrayList<TextItem> items=new ArrayList<TextItem>();
	private RecyclerItemAdapter adapter;
	private RecyclerView recyclerView;
	private Toolbar toolbar;

	/**
	 * Must run after setContentView. actionButton and logoImage are not declared here, so these
	 * lines fill fields of BaseActivity.
	 */
	private void findViews(){
		blankText=(TextView)findViewById(R.id.txtBlank);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mainLayout = (LinearLayout) findViewById(R.id.lnrMain);
		actionButton=(Button)findViewById(R.id.btn_back);
		logoImage = (ImageView) findViewById(R.id.img_ad_video);

	}
	private void initExtras(){
	}

	/**
	 * index runs 0..74, and each resource name and label uses index+1, so index 0 gives resource
	 * t_english1 with label "1". If a name has no matching resource, getIdentifier returns 0 and
	 * getString throws Resources.NotFoundException.
	 */
	private void setupRecycler(){
		for (int index=0; index<75; index++){
		String text=getString(G.resources.getIdentifier("t_english"+(index+1), "string", G.packageName));
		String secondText= getString(G.resources.getIdentifier("t_english"+(index+1), "string", G.packageName));
		items.add(new TextItem(text, secondText, ""+(index+1)));
		}
		adapter = new RecyclerItemAdapter(this, items);
		recyclerView.setHasFixedSize(true);
		// With 4 columns, the 75 items fill 19 rows, and the last row holds 3 items.
		GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new RecyclerItemAdapter.OnItemClickListener() {
			@Override public void onItemClick(View view, int position, TextItem obj) {

			}
		});
	}


	/**
	 * One listener serves several views and acts by view id. Only txtBlank does anything: it
	 * passes "0" as the picture id, and ActivityPainting builds the asset name
	 * image_painting/p_paint_0.png from it.
	 */
	public void setupClickListeners(){
		View.OnClickListener l=new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(view.getId()==R.id.txtBlank){
					Intent intent = new Intent(G.appContext, ActivityPainting.class);
					intent.putExtra(ActivityPainting.PARAM_PIC_ID, "0");
					ActivityPaintRecycler.this.startActivity(intent);
				}

			}
		};

		blankText.setOnClickListener(l);
		mainLayout.setOnClickListener(l);

	}

	public void applyFont(){
		blankText.setTypeface(G.boldFont);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyFullScreenWindow();
		setContentView(R.layout.activity_paint_recycler);
		findViews();
		instance=this;

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		logoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRewardedAd();
			}
		});

		setupRecycler();
		initExtras();
		applyFont();
		setupClickListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Get the SearchView and set the searchable configuration
		getMenuInflater().inflate(R.menu.menu_search, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));


		EditText searchEdit = (EditText)searchView.findViewById(R.id.search_src_text);
		searchEdit.setTextColor(Color.BLACK);
		searchEdit.setHintTextColor(Color.GRAY);
		searchEdit.setBackgroundColor(Color.TRANSPARENT);
		searchEdit.setHint("جستجو");
		// An insertion is rejected whole if any inserted character is not a letter or digit,
		// because returning "" replaces the entire inserted range. For example, pasting "ab c"
		// inserts nothing. Returning null keeps the input as typed. LengthFilter(40) is listed
		// first, so it caps the length before this check.
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i))) {
						return "";
					}
				}
				return null;
			}
		};
		searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40), filter});


		View searchPlate = searchView.findViewById(R.id.search_plate);
		searchPlate.setBackgroundColor(Color.TRANSPARENT);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			// Every keystroke rebuilds the match list from the full items list, so deleting
			// characters widens the results again. An empty query hands the complete list back to
			// the adapter.
			public boolean onQueryTextChange(String query) {
				ArrayList<TextItem> matches = new ArrayList<TextItem>();

				if (query.length() > 0) {
					for (int index = 0; index < items.size(); index++) {

						String itemText = items.get(index).getText();

						if (itemText.toLowerCase().contains(query.toLowerCase())) {

							matches.add(items.get(index));
						}

					}
					adapter.updateItems(matches);
				} else {
					adapter.updateItems(items);
				}

				// Returning false leaves the SearchView's default handling in place.
				return false;
			}

			public boolean onQueryTextSubmit(String newText) {

				return false;
			}
		});
		return true;
	}

	@Override
	protected void onResume() {
		// The ad is reloaded each time the screen resumes, so one is ready for the next logo tap.
		loadRewardedAd(this);
		super.onResume();
	}
}
