/*
 * Home dashboard screen that routes the user to the other screens. onCreate sets up the drawer,
 * binds the dashboard views, loads the institute record into instInfoData, fills the drawer
 * header, animates the menu block and attaches the listeners, then may ask for a recovery
 * question. Dashboard tiles and drawer items start other activities. The income-and-expenses tile
 * is locked by the stored app password through PasswordFragment, whose callbacks check against
 * instInfoData or the saved recovery answer. flagExit is shared by onBackPressed and onDestroy to
 * give press-back-twice-to-exit behaviour.
 */
package com.software.nosha.myinstitutediary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.activity.AboutUsActivity;
import com.software.nosha.myinstitutediary.activity.AddNewStdActivity;
import com.software.nosha.myinstitutediary.activity.ClassesListActivity;
import com.software.nosha.myinstitutediary.activity.HelpActivity;
import com.software.nosha.myinstitutediary.activity.IncomeAndExpensesActivity;
import com.software.nosha.myinstitutediary.activity.OtherStaffActivity;
import com.software.nosha.myinstitutediary.activity.ReportAndServicesActivity;
import com.software.nosha.myinstitutediary.activity.SearchStdActivity;
import com.software.nosha.myinstitutediary.activity.SettingsActivity;
import com.software.nosha.myinstitutediary.activity.TeachersActivity;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.dialog.ForgetPassDialog;
import com.software.nosha.myinstitutediary.fragment.PasswordFragment;
import com.software.nosha.myinstitutediary.fragment.PasswordRecoveryFragment;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own listener for clicks, drawer events, drawer menu items and the password
 * and recovery fragments.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
		, DrawerLayout.DrawerListener
		, NavigationView.OnNavigationItemSelectedListener
		, PasswordFragment.OnButtonsClickListener
		, PasswordRecoveryFragment.OnSmsVerifiedListener {

	private DrawerLayout drawer;
	private ActionBarDrawerToggle toggle;
	/**
	 * Set to true for 2000 ms after a first back press; onDestroy kills the process when it is
	 * still set.
	 */
	private boolean flagExit;
	private Animation buttonAnimation;
	private NavigationView navigationView;
	/**
	 * Snapshot of the institute record taken in onCreate and refreshed only in onSmsVerified. The
	 * password check reads this copy, not the table.
	 */
	private InstInfoTableModel instInfoData;
	private TextView navHeadingText1, navHeadingText2;
	private ConstraintLayout clStdAndClasses, clTeachers, clIncomeAndExpenses,
			clReport, clSettings, clAboutUs, clHelp, clManagementStaff;
	private LinearLayout llDashboardMenus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Request code 100 identifies this permission request.
		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.SYSTEM_ALERT_WINDOW},100);
		Toolbar toolbar = findViewById(R.id.tbTopBar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Home Screen");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Order matters: the views must be found before the header is filled (76) and before the
		// menu listener is set (79), and instInfoData must load before settingNavHeading reads it.
		settingNavigationDrawer();
		initUIElements();
		flagExit = false;
		instInfoData = InstInfoTable.newInstance(this).loadData();
		settingNavHeading();
		isDatabaseTakenFromOtherDevice();
		settingScreenObjectsAnimation();
		navigationView.setNavigationItemSelectedListener(this);
		settingClickListeners();
		// Shows a dialog only when a password exists but no recovery answer has been saved.
		isQuestionDataAvailable();
	}

	private void settingNavHeading() {
		navHeadingText1.setText(instInfoData.getInstituteName());
		navHeadingText2.setText("App ID: " + Utilities.getDeviceID(this));
	}

	private void settingClickListeners() {
		clStdAndClasses.setOnClickListener(this);
		clTeachers.setOnClickListener(this);
		clManagementStaff.setOnClickListener(this);
		clIncomeAndExpenses.setOnClickListener(this);
		clReport.setOnClickListener(this);
		clSettings.setOnClickListener(this);
		clAboutUs.setOnClickListener(this);
		clHelp.setOnClickListener(this);
	}

	private void settingScreenObjectsAnimation() {
		buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_animation);
		llDashboardMenus.setAnimation(buttonAnimation);
	}

	private void initUIElements() {
		llDashboardMenus = findViewById(R.id.llDashboardMenus);
		navigationView = findViewById(R.id.nav_view);
		clStdAndClasses = findViewById(R.id.students_and_classes);
		clTeachers = findViewById(R.id.school_teachers);
		clManagementStaff = findViewById(R.id.school_management_staff);
		clIncomeAndExpenses = findViewById(R.id.income_and_expenses);
		clReport = findViewById(R.id.institute_report_layout);
		clSettings = findViewById(R.id.settings);
		clAboutUs = findViewById(R.id.about_us);
		clHelp = findViewById(R.id.help);
		// Both header texts come from the first header view (index 0) of the NavigationView.
		navHeadingText1 = navigationView.getHeaderView(0).findViewById(R.id.nav_heading_text);
		navHeadingText2 = navigationView.getHeaderView(0).findViewById(R.id.nav_heading_text_2);
	}

	private void settingNavigationDrawer() {
		drawer = findViewById(R.id.drawer_layout);
		drawer.addDrawerListener(this);
		// No toolbar is passed, so the home button is handled by hand in onOptionsItemSelected.
		toggle = new ActionBarDrawerToggle(this
				, drawer
				, R.string.navigation_drawer_open
				, R.string.navigation_drawer_close);
		// Draws the drawer indicator to match the drawer's current open or closed state.
		toggle.syncState();
		// Opens the drawer automatically only when Utilities.isFirstTime reports true for the key
		// "OpenNav".
		if (Utilities.isFirstTime(this, "OpenNav")) drawer.openDrawer(Gravity.START);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so the Calligraphy library can apply its fonts to inflated views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Reached with flagExit true only when the activity is destroyed within the 2-second
		// window after a back press.
		if (flagExit) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (drawer.isDrawerOpen(Gravity.START)) {
				drawer.closeDrawer(Gravity.START);
			} else {
				drawer.openDrawer(Gravity.START);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// When the drawer is open, back only closes it; the exit logic runs only when the drawer
		// is closed.
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			// A second press inside the window finishes every activity in the task. The next if is
			// then skipped because flagExit is still true.
			if (flagExit) {
				finishAffinity();
			}
			if (!flagExit) {
				Utilities.myToast(this, getString(R.string.press_again_to_exit));
				flagExit = true;
				// The Handler is created on the main thread, so the reset runs there after 2000 ms
				// and closes the window for a double press.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						flagExit = false;
					}
				}, 2000);
			}
		}
	}

	/**
	 * The drawer callbacks are empty; they exist only to satisfy DrawerLayout.DrawerListener.
	 */
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.students_and_classes) {

			AppUtilities.moveToActivity(this, ClassesListActivity.class);

		} else if (view.getId() == R.id.school_teachers) {

			startActivity(new Intent(this, TeachersActivity.class));

		} else if (view.getId() == R.id.school_management_staff) {

			startActivity(new Intent(this, OtherStaffActivity.class));

		} else if (view.getId() == R.id.income_and_expenses) {

			// An empty stored password means the screen is unlocked. Otherwise the fragment is
			// shown under the tag "passwordFrag", which onSmsVerified uses to find it again.
			if (instInfoData.getAppPassword().isEmpty()) {
				startActivity(new Intent(this, IncomeAndExpensesActivity.class));
			} else {
				PasswordFragment passFragment = new PasswordFragment();
				passFragment.setOnButtonsClickListener(this);
				passFragment.show(getSupportFragmentManager(), "passwordFrag");
			}

		} else if (view.getId() == R.id.institute_report_layout) {

			startActivity(new Intent(this, ReportAndServicesActivity.class));

		} else if (view.getId() == R.id.settings) {

			startActivity(new Intent(this, SettingsActivity.class));

		} else if (view.getId() == R.id.about_us) {

			startActivity(new Intent(this, AboutUsActivity.class));

		} else if (view.getId() == R.id.help) {

			startActivity(new Intent(this, HelpActivity.class));

		}

	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.nav_add_new_student) {

			drawer.closeDrawer(Gravity.START);
			// A null result from loadAllRecordSortedByPosition is treated as no classes existing,
			// so an alert is shown instead of the form.
			if (ClassesTable.newInstance(this).loadAllRecordSortedByPosition() == null) {
				new MyAlertDialog(this
						, getString(R.string.alart)
						, getString(R.string.main_activity_msg_1)
						, true, null, "Ok", null)
						.show();
			} else {
				AppUtilities.moveToActivity(this
						, AddNewStdActivity.class, "navAddNewStudent");
			}

		} else if (item.getItemId() == R.id.nav_search_student) {

			drawer.closeDrawer(Gravity.START);
			if (ClassesTable.newInstance(this).loadAllRecordSortedByPosition() == null) {
				new MyAlertDialog(this, "Alert!", "You have not created any class yet. Please create new class from 'students and classes'."
						, true, null, "Ok", null)
						.show();
			} else {
				AppUtilities.moveToActivity(this
						, SearchStdActivity.class, "navSearchStudent");
			}

		} else if (item.getItemId() == R.id.nav_share_this_app) {

			drawer.closeDrawer(Gravity.START);
			String appName = "School, College and Academy Manager";
			String shareMessage = "Manage your school, college and academy in your mobile and tablet."
					+ "\n\nApp Name: My Institute Diary (Available at play store)"
					+ "\n\nPlay store link:"
					+ "\nhttps://play.google.com/store/apps/details?id=com.example.myinstitutediary";
			// Hands the title and message to Utilities.shareThisAppIntent to build the share
			// chooser.
			Utilities.shareThisAppIntent(this, appName, shareMessage);

		} else if (item.getItemId() == R.id.nav_feedback) {

			drawer.closeDrawer(Gravity.START);
			// The subject is empty and the institute name is passed along with the address; the
			// argument order is email, name, subject.
			String emailSub = "";
			String email = "support@example.com";
			String instName = instInfoData.getInstituteName();
			Utilities.sendEmailIntent(this, email, instName, emailSub);

		}

		return true;
	}

	@Override
	public void onGoButtonClick(String password) {
		// compareTo returning 0 means exact, case-sensitive equality with the password held in
		// instInfoData.
		if (password.compareTo(instInfoData.getAppPassword()) == 0) {
			startActivity(new Intent(this, IncomeAndExpensesActivity.class));
		} else {
			new MyAlertDialog(this
					, "Wrong Password"
					, "Password is not correct. Please enter correct password."
					, true, null, "OK", null).show();
		}
	}

	@Override
	public void onForgetButtonClick() {
		Utilities.myLogRed("onForgetButtonClick()...");
		// mode 1: verify the stored recovery question and answer
		ForgetPassDialog dialog = ForgetPassDialog.newInstance(1);
		dialog.setOnForgetPassButtonClickListener(new ForgetPassDialog.OnForgetPassButtonClickListener() {
			@Override
			public void onForgetPassButtonClick(int requestedMode, int questionIndex, String answer) {
				int loadQuestionIndex = ForgetPassDialog.loadQuestionIndex(getApplicationContext());
				// The stored answer and the typed answer are both lowercased, so "Blue" matches
				// "blue". The question index must also match exactly.
				String loadAnswer = ForgetPassDialog.loadAnswer(getApplicationContext()).toLowerCase();
				if ((loadQuestionIndex == questionIndex) && answer.toLowerCase().equals(loadAnswer)) {
					// An empty password is what onClick treats as unlocked. A new MainActivity is
					// started because this instance's instInfoData still holds the old password.
					InstInfoTable.newInstance(getApplicationContext()).updatePassword("");
					Utilities.myToast(getApplicationContext(), "Password removed");
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
				}else {
					Utilities.myToast(getApplicationContext(), "Wrong answer");
				}
			}
		});
		dialog.show(getSupportFragmentManager(), "ForgetPassDialog");
	}

	@Override
	public void onSmsVerified() {
		// Reloads the record so the next tile click sees the changed password, then dismisses the
		// fragment found by the tag it was shown with.
		instInfoData = InstInfoTable.newInstance(this).loadData();
		PasswordFragment f = (PasswordFragment) getSupportFragmentManager().findFragmentByTag("passwordFrag");
		f.dismiss();
	}

	private void isQuestionDataAvailable() {
		// Reads the password straight from the table rather than from instInfoData.
		if (!InstInfoTable.newInstance(this).getAppPassword().equals("")) {
			// A null stored answer is taken to mean that no recovery data has been saved yet.
			if (ForgetPassDialog.loadAnswer(getApplicationContext()) == null) {
				// mode 0: let the user set a recovery question and answer
				ForgetPassDialog dialog = ForgetPassDialog.newInstance(0);
				// The dialog is not cancelable, so it can only be left through its own buttons.
				dialog.setCancelable(false);
				dialog.setOnForgetPassButtonClickListener(new ForgetPassDialog.OnForgetPassButtonClickListener() {
					@Override
					public void onForgetPassButtonClick(int selectedMode, int questionIndex, String answer) {
						// Saves the chosen question index and the answer, which
						// onForgetButtonClick later compares against.
						ForgetPassDialog.saveQuestionIndexAndAnswerInDatabase(getApplicationContext(),
								questionIndex, answer);
					}
				});
				dialog.show(getSupportFragmentManager(), "ForgetPassDialog");
			}
		}
	}

	private void isDatabaseTakenFromOtherDevice() {
	}
}
