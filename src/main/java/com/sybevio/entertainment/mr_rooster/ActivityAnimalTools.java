/*
 * Shows a searchable grid of nine tool entries, with a banner ad and a rewarded-ad entry point.
 * onCreate fills the window, loads the banner, binds views, builds the list and sets fonts, in
 * that order. The options menu then wires a SearchView whose text changes filter the adapter
 * against the full toolItems list. Rewarded ads are requested on every resume through inherited
 * helpers and shown from btnclick.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.SearchManager;
import android.content.Context;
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

import java.util.ArrayList;

public class ActivityAnimalTools extends BaseActivity {

    private ToolsAdapter toolsAdapter;
    private RecyclerView recyclerView;
    /**
     * Master list of every tool. The search filter reads from it and hands the adapter either a
     * new filtered list or this list itself, so this list is never narrowed in place.
     */
    private ArrayList<ToolItem> toolItems = new ArrayList<>();
    public static ActivityAnimalTools instance;
    private Toolbar toolbar;
    public TextView headerText,faradText;
    public ImageView headerImage,settingsImage;


    private com.google.android.gms.ads.AdView adView;


    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        faradText = (TextView) findViewById(R.id.txtFarad);
        headerText = (TextView) findViewById(R.id.txtHeader);
        headerImage = (ImageView) findViewById(R.id.imgHeader);
        settingsImage = (ImageView) findViewById(R.id.imgSettings);
        // actionButton and containerLayout are not declared in this class, so they are inherited
        // fields that are filled here.
        actionButton = (Button) findViewById(R.id.btn_back);
        containerLayout = (LinearLayout) findViewById(R.id.lin_ads_video);

    }

    private void setupRecycler() {


        // Titles are looked up by resource name at run time. For example, i = 0 reads t_tools1 and
        // gets the small title "1", up to t_tools9 and "9". A missing name gives identifier 0, and
        // getString then throws Resources.NotFoundException.
        for (int i = 0; i < 9; i++) {
            String title = getString(G.resources.getIdentifier("t_tools" + (i + 1), "string", G.packageName));
            String titleSmall = "" + (i + 1);
            toolItems.add(new ToolItem(title, titleSmall));
        }


        //set data and list adapter
        toolsAdapter = new ToolsAdapter(this, toolItems);
        recyclerView.setHasFixedSize(true);
        // With six columns, the nine items fill one full row and three cells of a second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(toolsAdapter);

        // on item list clicked
        toolsAdapter.setOnItemClickListener(new ToolsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ToolItem item) {

            }
        });
    }

    /**
     * Both the ad image and the ad container open the rewarded ad; any other id is ignored.
     */
    public void btnclick(View v) {
        switch (v.getId()) {
            case R.id.img_ad_video:
                showRewardedAd();
                break;
            case R.id.lin_ads_video:
                showRewardedAd();
                break;

        }
    }

    public void applyTypefaces() {
        faradText.setTypeface(G.boldFont);
        headerText.setTypeface(G.titleFont);
        // Each hyphen in the label becomes a line break, so "a-b" shows on two lines. This needs
        // bindViews to have run first.
        faradText.setText(faradText.getText().toString().replace("-", "\n"));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        com.blogspot.atifsoftwares.animatoolib.Animatoo.animateSlideLeft(ActivityAnimalTools.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        setContentView(R.layout.activity_animal_tools);
        // The banner request is sent right after inflation, before bindViews, because it needs
        // only the AdView from the layout.
        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        bindViews();
        setupRecycler();
        applyTypefaces();

        headerText = (TextView) findViewById(R.id.txtHeader);
        headerImage = (ImageView) findViewById(R.id.imgHeader);


        // Only three views get this listener: the label, the settings image and the back button.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                switch (view.getId()) {
                    case R.id.btn_back:
                        onBackPressed();
                        break;
                    case R.id.imgShare:
                        G.instance.shareApp(ActivityAnimalTools.this);
                        break;
                    case R.id.imgSettings:
                        G.instance.openLockScreen(ActivityAnimalTools.this, "settings");
                        break;
                    case R.id.txtFarad:
                        G.instance.openDeveloperPage();
                        break;

                }

            }
        };

        faradText.setOnClickListener(clickListener);
        settingsImage.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);

        //get the widgets reference from XML layout
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Links the SearchView to this activity's searchable configuration, taken from the search
        // service.
        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getComponentName()));

        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.BLACK);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        searchEditText.setHint("جستجو");
        // Filters run in array order: the length cap of 40 applies first, then the character
        // check.
        searchEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(40),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
                        // Checks the whole inserted chunk. One character that is not a letter or
                        // digit makes the filter return an empty string, which drops the entire
                        // chunk, while null keeps it as typed. Pasting "ab c" inserts nothing
                        // because of the space, so queries stay single words.
                        boolean keepOriginal = true;
                        for (int i = start; i < end; i++) {
                            char c = s.charAt(i);
                            if (!Character.isLetterOrDigit(c)) {
                                keepOriginal = false;
                            }
                        }
                        if (keepOriginal) return null;
                        else {
                            return "";
                        }
                    }
                }
        });
        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(Color.TRANSPARENT);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextChange(String s) {
                // Matches titles case-insensitively by substring. An empty query puts the full
                // list back rather than an empty filtered one. Returning false leaves SearchView's
                // own handling in place.
                ArrayList<ToolItem> filteredItems = new ArrayList<>();

                if (s.length() > 0) {
                    for (int i = 0; i < toolItems.size(); i++) {
                        if (toolItems.get(i).getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredItems.add(toolItems.get(i));
                        }
                    }
                    toolsAdapter.updateItems(filteredItems);
                } else {
                    toolsAdapter.updateItems(toolItems);

                }
                return false;


            }


            @Override
            public boolean onQueryTextSubmit(String s) {
                // false lets SearchView carry out its default submit action.
                return false;
            }


        });


        // true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onResume() {
        // A rewarded ad is requested each time the activity comes to the foreground, so one can be
        // ready for btnclick.
        loadRewardedAd(this);

        super.onResume();
    }

}
