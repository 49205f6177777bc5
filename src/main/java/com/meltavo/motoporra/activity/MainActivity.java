/*
 * MainActivity keeps one root screen in content_frame and can push more screens on top of it.
 * Drawer picks go through selectItem to switchContent, which clears the back stack before
 * replacing the root. A push intent instead stacks a race screen above the calendar with
 * switchContentWithBackStack. A back-stack listener and onTitleChanged both check for an empty
 * stack, so the drawer indicator and the activity's title only return to the toolbar once every
 * pushed screen is gone. The pilots menu and its edit and share actions depend on
 * Constants.getFragmentActive() being a PilotsFragment.
 */
package com.meltavo.motoporra.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.adapter.DrawerAdapter;
import com.meltavo.motoporra.fragments.CalendarFragment;
import com.meltavo.motoporra.fragments.ContainerMainCursaFragment;
import com.meltavo.motoporra.fragments.ContainerResultCursaFragment;
import com.meltavo.motoporra.fragments.MundialFragment;
import com.meltavo.motoporra.fragments.PilotsFragment;
import com.meltavo.motoporra.fragments.PorraFragment;
import com.meltavo.motoporra.fragments.WebFragment;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.utils.Constants;

/**
 * Hosts the screens in content_frame, with a toolbar and a drawer to switch between them. Screens
 * opened with switchContentWithBackStack go on the back stack; while one is shown, the toolbar's
 * up arrow goes back.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Public; AppHost.describe reads this toolbar's title to report what the main screen shows.
	 */
	public Toolbar mToolbar;
	/**
	 * The navigation click listener set on it only fires while its drawer indicator is disabled;
	 * the back-stack listener enables the indicator again.
	 */
	public ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or each lookup returns null.
		setContentView(R.layout.main_activity);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// The adapter rows follow R.array.menu_list, and their positions are the cases of
		// selectItem.
		mDrawerList.setAdapter(new DrawerAdapter(this, getResources().getStringArray(R.array.menu_list)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
		// The back arrow is drawn in place of the drawer icon whenever the drawer indicator is
		// off.
		mDrawerToggle.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
		// With the drawer indicator turned off by a screen, the navigation button goes back.
		mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Makes the icon match the drawer's current open or closed state.
		mDrawerToggle.syncState();

		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					mDrawerToggle.setDrawerIndicatorEnabled(true);
				}
			}
		});

		// Only on a fresh start; after recreation the fragment manager restores content_frame, and
		// switchContent would drop the restored stack and replace its screen.
		if (savedInstanceState == null) {
			// The calendar goes in first, so the notification's screen sits above it and back
			// returns to the calendar.
			switchContent(new CalendarFragment());
			Cursa cursa = (Cursa) getIntent().getSerializableExtra(Constants.CURSA);
			String notification = getIntent().getStringExtra(Constants.TAG_NOTIFICATIONS);
			// Both extras are needed; with either missing, only the calendar shows.
			if (cursa != null && notification != null) {
				openNotification(cursa, notification);
			}
		}
	}

	/**
	 * Opens the race screen that a push message points at.
	 */
	private void openNotification(Cursa cursa, String notification) {
		// Any notification value other than these three opens nothing, leaving the calendar shown.
		if (notification.equals(Constants.OPEN_RESULTCURSA)) {
			ContainerResultCursaFragment fragment = new ContainerResultCursaFragment();
			fragment.setCursaSelected(cursa);
			switchContentWithBackStack(fragment);
		} else if (notification.equals(Constants.OPEN_PRONOSTICS) || notification.equals(Constants.OPEN_QUALI)) {
			ContainerMainCursaFragment fragment = new ContainerMainCursaFragment();
			fragment.setCursaSelected(cursa);
			// The qualifying view is chosen only for OPEN_QUALI, so OPEN_PRONOSTICS passes false.
			fragment.setSelectQuali(notification.equals(Constants.OPEN_QUALI));
			switchContentWithBackStack(fragment);
		}
	}

	/**
	 * Drawer entries in the order of R.array.menu_list.
	 */
	private void selectItem(int position) {
		// A position above 3 matches no case, yet the drawer still closes.
		switch (position) {
			case 0:
				switchContent(new CalendarFragment());
				break;
			case 1:
				switchContent(new MundialFragment());
				break;
			case 2:
				switchContent(new PorraFragment());
				break;
			case 3:
				switchContent(new WebFragment());
				break;
		}
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	/**
	 * Shows the fragment as the root screen, dropping the back stack.
	 */
	public void switchContent(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, before the replace.
		// For example, with calendar plus a pushed result screen, picking the world standings
		// removes the result screen, then swaps the calendar out.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/**
	 * Back pops this transaction and restores the screen that content_frame held before.
	 */
	public void switchContentWithBackStack(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.addToBackStack(null).commit();
	}

	/**
	 * The root screens title the activity; the toolbar shows it, also after a screen on the back
	 * stack has set the toolbar's own title.
	 */
	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// While a pushed screen is shown, its own toolbar title is left in place.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			mToolbar.setTitle(title);
		}
	}

	/**
	 * popBackStack only schedules the pop, so the fragment is still shown when this returns.
	 */
	public void PopBackStack() {
		getSupportFragmentManager().popBackStack();
	}

	public void openTwitter(String twitter) {
		// Every "@" is removed before the handle is appended, so "@name" and "name" give the same
		// link.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitterUrl) + twitter.replace("@", ""))));
	}

	@Override
	public void onBackPressed() {
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Back first closes an open drawer. A WebFragment whose canGoBack() is true ends the press
		// here. Any other case gets the default back, which pops the stack or finishes the
		// activity.
		if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);
		} else if (!(shown instanceof WebFragment && ((WebFragment) shown).canGoBack())) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The bet's edit and share entries, while the bet screen is the active one.
		if (Constants.getFragmentActive() instanceof PilotsFragment) {
			getMenuInflater().inflate(R.menu.pilots, menu);
		}
		// Returning true shows the menu even when nothing was inflated.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the item first, so home opens the drawer while its indicator is on and
		// goes back otherwise.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			// These casts hold only because these items are inflated just while a PilotsFragment
			// is active.
			case R.id.action_edit:
				((PilotsFragment) Constants.getFragmentActive()).editPorra();
				return true;
			case R.id.action_share:
				((PilotsFragment) Constants.getFragmentActive()).sharePorra();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
