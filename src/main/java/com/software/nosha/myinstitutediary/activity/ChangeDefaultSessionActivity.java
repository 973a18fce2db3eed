/*
 * Shows the session list with the stored default session selected, and saves any session the user
 * picks afterwards as the new default. In onCreate, settingSessionIndex reads the stored index in
 * the background and then fills the spinner and selects that index. The selection callback that
 * follows is skipped through isFirstLoad. Every later selection runs updateSessionIndex, which
 * writes the position to the institute info table while a wait dialog is shown.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangeDefaultSessionActivity extends AppCompatActivity {
    private TextView tvSessionHeading;
    private Spinner sSessionsList;
    /**
     * True until the first selection callback, which comes from applying the stored index and must
     * not be written back.
     */
    private boolean isFirstLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_default_session);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Set Default Session");

        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);
        sSessionsList = (Spinner) findViewById(R.id.sSessionsList);

        isFirstLoad = true;
        // The listener is attached below, before the adapter exists. The first callback can
        // therefore only come after onPostExecute sets the adapter and selection, and isFirstLoad
        // consumes it.
        new ChangeDefaultSessionActivity.settingSessionIndex().execute();

        // the first selection comes from loading the stored session, so it is not saved again
        sSessionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFirstLoad) {
                    // Passes the spinner position as the new default session index, so positions
                    // must match the order of SESSIONS_DATA.
                    new ChangeDefaultSessionActivity.updateSessionIndex().execute(position);
                } else
                    isFirstLoad = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            moveToBackActivity();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the settings screen without calling super.
        moveToBackActivity();
    }

    private void moveToBackActivity() {
        AppUtilities.moveToActivity(this, SettingsActivity.class);
    }

    private class updateSessionIndex extends AsyncTask<Integer, Void, Void> {

        MyAlertDialog alertDialog;

        @Override
        protected void onPreExecute() {
            // The dialog stays up until onPostExecute, so it covers the whole database write.
            alertDialog = new MyAlertDialog(ChangeDefaultSessionActivity.this, "Updating", "Please wait...", false, null, null, null);
            alertDialog.show();
        }

        @Override
        protected Void doInBackground(Integer... sessionIndexValue) {
            InstInfoTable.newInstance(ChangeDefaultSessionActivity.this).updateSessionIndex(sessionIndexValue[0]);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            alertDialog.dismiss();
        }
    }

    private class settingSessionIndex extends AsyncTask<Void, Void, InstInfoTableModel> {

        @Override
        protected void onPreExecute() {
            tvSessionHeading.setText("Loading...");
        }

        @Override
        protected InstInfoTableModel doInBackground(Void... voids) {
            return new InstInfoTable(ChangeDefaultSessionActivity.this).loadData();
        }

        @Override
        protected void onPostExecute(InstInfoTableModel instInfoData) {
            tvSessionHeading.setText(getResources().getString(R.string.current_session));
            // The stored index is used directly as a spinner position in SESSIONS_DATA, the same
            // list the selection callback saves positions from.
            int defaultSessionIndex = instInfoData.getDefaultSessionIndex();
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ChangeDefaultSessionActivity.this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
            sSessionsList.setAdapter(adapter);
            sSessionsList.setSelection(defaultSessionIndex);
        }
    }
}
