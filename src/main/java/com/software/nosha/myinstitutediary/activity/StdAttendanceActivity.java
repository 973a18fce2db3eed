/*
 * Shows one student's attendance records for a chosen month and year, along with counts of
 * present, absent and casual-leave days. onCreate reads the caller's flag and student data, then
 * sets up the month and year spinners. Each spinner selection starts a LoadingAttendanceData task,
 * which queries ClassAttendanceTable off the UI thread and fills the RecyclerView and status
 * counters. The delete callback removes a record from both the database and the shared
 * attendanceData list, then recounts the statuses. The back and Up actions return to whichever
 * screen the flag names.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.StdAttendanceRVAdapter;
import com.software.nosha.myinstitutediary.constant.Key;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/*
 * This class is used for showing the student(person) attendance data, opened
 * from the class students list, the student search or the class attendance screen.
 *
 * Flow of data: we use bundle to get data from other activity(class) to this class,
 *               and ClassAttendanceTable to load the attendance-list data
 *               of the student(person) from the database.
 *
 * functionality: check student(person) attendance data for a specific month
 *                 and year, delete a (wrong) attendance record through the
 *                 'Delete Button' of an Alert Dialog, show attendance status etc.
 * */

public class StdAttendanceActivity extends AppCompatActivity
        implements StdAttendanceRVAdapter.OnDeleteButtonClickListener {


    private Bundle bundle;
    private StdAttendanceRVAdapter adaptor;
    /**
     * flagName picks the return screen in moveToBackActivity; secondFlagName is only read for the
     * "searchStudent" caller.
     */
    private String  flagName, secondFlagName, className;
    private int classID;
    /**
     * Stays false until the years listener first runs, so the months listener cannot start a query
     * before currentYear holds a parsed year.
     */
    private boolean isAllSpinnersLoaded;
    private StudentsTableModel studentData;
    /**
     * Shared by the delete callback and the loading task; a delete position from the adapter
     * indexes straight into this list.
     */
    private List<ClassAttendanceTableModel> attendanceData;
    /**
     * The task that started most recently; any other task that finishes drops its result.
     */
    private LoadingAttendanceData latestAttendanceTask;

    //UI elements
    private TextView  tvDataNotFound, tvStatusPresent, tvStatusAbsent, tvStatusCLeave;
    private RecyclerView  rvAttendanceList;
    private LinearLayout  llSpinnerItems;

    //for spinner data
    private Spinner  sMonthsList, sYearsList;
    private int currentYear, currMonthIndex;
    /**
     * -1 means no count is known yet and is shown as "...", so the first display before any query
     * shows placeholders.
     */
    private int  presentStd =-1, absentStd =-1,casualLeavedStd =-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_student_attendance );

        bundle = getIntent().getExtras();
        flagName = bundle.getString("FLAG_NAME");


        // The three caller flags load the same student, class id and class name; only the search
        // caller also sends secondFlagName. studentData must be set here because the title lines
        // below read it.
        if( flagName.compareTo( "flagClassStudentMenu" )==0 ) {
            studentData = ((StudentsTableModel) getIntent().getSerializableExtra("StudentData"));
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
        } else if( flagName.compareTo( "searchStudent" )==0 ) {
            studentData = ((StudentsTableModel) getIntent().getSerializableExtra("StudentData"));
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            secondFlagName = bundle.getString("secondFlagName");
        } else if( flagName.compareTo( "flagClassAttendStdMenu" )==0 ) {
            studentData = ((StudentsTableModel) getIntent().getSerializableExtra("StudentData"));
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
        }

        //for setting onScreen-Up button
        Toolbar mTopToolbar = ( Toolbar ) findViewById( R.id.tbTopBar );
        setSupportActionBar( mTopToolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        getSupportActionBar().setTitle( studentData.getName() );
        getSupportActionBar().setSubtitle( studentData.getFatherName() );


        initUIElements();

        //set first data..
        isAllSpinnersLoaded = false;
        settingMonthsSpinnerData();
        settingYearsSpinnerData();
        settingAttendanceStatus( presentStd, absentStd, casualLeavedStd );


    } //fun

    /**
     * -1 in any argument shows "..." in place of that number, for example (3, -1, 0) shows "3",
     * "...", "0".
     */
    private void settingAttendanceStatus(int presentSt, int absentSt, int cLeavedStd) {
        if(  presentSt ==-1 ) tvStatusPresent.setText( "..." );
        else tvStatusPresent.setText( String.valueOf(  presentSt ) );

        if(  absentSt ==-1 ) tvStatusAbsent.setText( "..." );
        else tvStatusAbsent.setText( String.valueOf(  absentSt ) );

        if(  cLeavedStd ==-1 ) tvStatusCLeave.setText( "..." );
        else tvStatusCLeave.setText( String.valueOf(  cLeavedStd ) );
    } //fun


    private void settingYearsSpinnerData() {
        //find current year from system
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get( Calendar.YEAR );

        ArrayAdapter<String> spinnerArrayAdapter  = new ArrayAdapter<>( this,
                android.R.layout.simple_spinner_dropdown_item, Key.YearsList );
        sYearsList.setAdapter( spinnerArrayAdapter );
        // The index is the current year minus 2017, so the list must begin at that year for the
        // current year to be preselected.
        sYearsList.setSelection( year-2017 );

        sYearsList.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                // The item text is parsed as a number, so each entry in the years list must be
                // numeric or parseInt throws NumberFormatException.
                String yearReceived = parent.getAdapter().getItem( index ).toString();

                currentYear = Integer.parseInt( yearReceived );
                // The years listener always queries and also unlocks later month-driven queries.
                isAllSpinnersLoaded = true;

                new LoadingAttendanceData().execute();
            } //fun

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            } //fun
        } );


    } //fun


    private void settingMonthsSpinnerData() {
        //find current month from system
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero (January is 0), so it maps directly to a spinner
        // position, and the same zero-based index is passed to the attendance query.
        int currentMonth = calendar.get( Calendar.MONTH );

        ArrayAdapter<String> spinnerArrayAdapter  = new ArrayAdapter<>( this,
                android.R.layout.simple_spinner_dropdown_item, Key.MonthsList );
        sMonthsList.setAdapter( spinnerArrayAdapter );
        sMonthsList.setSelection( currentMonth );


        sMonthsList.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {

                currMonthIndex = index;

                // Month changes only trigger a reload after the year spinner has reported a
                // selection.
                if( isAllSpinnersLoaded )
                    new LoadingAttendanceData().execute();
            } //fun

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            } //fun
        } );

    } //fun


    private void initUIElements() {
        tvDataNotFound = ( TextView ) findViewById(R.id.tvDataNotFound );

        llSpinnerItems = ( LinearLayout ) findViewById( R.id.llSpinnerItems );

        sMonthsList = ( Spinner ) findViewById(R.id.sMonthsList );
        sYearsList = ( Spinner ) findViewById(R.id.sYearsList );

        tvStatusPresent = ( TextView ) findViewById(R.id.tvStatusPresent );
        tvStatusAbsent = ( TextView ) findViewById(R.id.tvStatusAbsent );
        tvStatusCLeave = ( TextView ) findViewById(R.id.tvStatusCLeave );

        rvAttendanceList = ( RecyclerView ) findViewById( R.id.rvAttendanceList );
    } //fun



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to this screen's views.
        super.attachBaseContext( CalligraphyContextWrapper.wrap(newBase) );
    } //fun


    @Override
    protected void onResume() {
        super.onResume();
        // Load the animation
        Animation anim = AnimationUtils.loadAnimation( this, R.anim.scroll_horizontal_animation );

        //set animation
        llSpinnerItems.setAnimation( anim );
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.home_button_menu, menu );
        return super.onCreateOptionsMenu( menu );
    } //fun

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow follows the same flag-based route as the back key; the extra menu item goes
        // straight to MainActivity.
        if ( item.getItemId() == android.R.id.home ) {
            moveToBackActivity();

        } else if( item.getItemId() == R.id.home_screen ) {
            AppUtilities.moveToActivity( this, MainActivity.class  );
        }

        return super.onOptionsItemSelected(item);
    } //fun


    @Override
    public void onBackPressed() {
        // super is not called, so the default finish never happens; navigation is left entirely to
        // moveToBackActivity, which does nothing for an unmatched flag.
        moveToBackActivity();
    } //fun


    private void moveToBackActivity() {
        // matches() with these plain literals works the same as an exact string comparison,
        // matching the compareTo checks in onCreate.
        if( flagName.matches( "flagClassStudentMenu" ) ) {
            AppUtilities.moveToActivity( this, ClassStudentsActivity.class, classID, className  );

        } else if( flagName.matches( "searchStudent" ) ) {
            AppUtilities.moveToActivity( this, SearchStdActivity.class,
                    secondFlagName, classID, className );

        } else if( flagName.matches( "flagClassAttendStdMenu" ) ) {
            // The class-attendance screen is started directly with the class id and name it needs
            // to reopen the same class.
            Intent intent = new Intent( this, ClassAttendanceActivity.class );
            intent.putExtra( "CLASS_ID", classID );
            intent.putExtra( "CLASS_NAME", className );
            startActivity( intent );
        }
    } //fun


    @Override
    public void onDeleteButtonClick(View view , final int position ) {
        MyAlertDialog dialog = new MyAlertDialog( this , "Delete",
                "Are you sure you want to delete item?", true
                , "Cancel", "Yes", null );

        dialog.setOnButtonsClickListener( new MyAlertDialog.OnAlertDialogButtonClick() {
            @Override
            public void onPositiveButtonClick() {
                //delete data from database
                ClassAttendanceTableModel model = attendanceData.get( position );
                ClassAttendanceTable.newInstance( StdAttendanceActivity.this )
                        .deleteAttendanceUnit( model.get_id() );

                Utilities.myToast( getApplicationContext(), "Deleted" );

                //delete it from UI
                adaptor.notifyItemRemoved( position );
                // The list is shortened so the recount below and later delete positions match the
                // rows that remain.
                attendanceData.remove( position );

                // Removing the last record brings back the "data not found" message. The recount
                // then shows "..." placeholders because the list is empty.
                if( attendanceData.size()==0 ) { tvDataNotFound.setVisibility( View.VISIBLE );
                    tvDataNotFound.setText( R.string.data_not_found );
                }

                //update status UI
                updatingAttendanceStatusData();
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {
            } //fun
        } );

        dialog.show();
        // The button color is set after show() is called.
        dialog.setPositiveButtonColor(  getResources().getColor( R.color.redColor )  );

    } //fun


    private void updatingAttendanceStatusData() {
        // Resetting to zero before counting stops totals from a previous load or delete from
        // adding up.
        presentStd =0; absentStd =0; casualLeavedStd =0;

        if( attendanceData.size()!=0 ) {

            // 1 = present, 3 = absent, 2 = casual leave
            for(int i=0; i<attendanceData.size(); i++ ) {
                if( attendanceData.get(i).getAttendanceType()==1 )
                    presentStd +=1;
                else if( attendanceData.get(i).getAttendanceType()==3 )
                    absentStd+=1;
                else if( attendanceData.get(i).getAttendanceType()==2 )
                    casualLeavedStd+=1;
            }

            settingAttendanceStatus( presentStd, absentStd, casualLeavedStd );

        } else {
            // An empty list shows "..." rather than zeros.
            settingAttendanceStatus( -1, -1, -1 );
        }
    } //fun




    /*
     * AsyncTasking for background database-Query call
     * */
    private class LoadingAttendanceData extends AsyncTask<Void, Void, Void> {
        /**
         * Stays in the task until onPostExecute, so attendanceData is only replaced on the UI
         * thread.
         */
        private List<ClassAttendanceTableModel> loadedData;

        @Override
        protected void onPreExecute() {
            tvDataNotFound.setVisibility( View.VISIBLE );
            tvDataNotFound.setText( R.string.loading );

            settingAttendanceStatus( -1, -1, -1 );

            // Registering here, on the UI thread, makes this the newest task before its query
            // starts.
            latestAttendanceTask = this;
            attendanceData = new ArrayList<>();
            adaptor = new StdAttendanceRVAdapter( StdAttendanceActivity.this,
                    attendanceData );

            rvAttendanceList.setAdapter( adaptor );
        } //fun


        @Override
        protected Void doInBackground(Void... voids) {
            // This runs off the UI thread and loads into this task's own list; onPostExecute hands
            // it to attendanceData.
            loadedData = ClassAttendanceTable.newInstance( StdAttendanceActivity.this )
                    .loadStudentAttendance( studentData.get_id(),
                            currMonthIndex, currentYear );
            return null;
        } //fun

        @Override
        protected void onPostExecute(Void aVoid) {
            // If the month is changed and then the year, two tasks run; if the first finishes
            // after the second's onPreExecute, its result is dropped here.
            if (latestAttendanceTask != this)
                return;
            attendanceData = loadedData;

            // Any non-null result hides the message, even an empty list; in that case the
            // RecyclerView is empty and the counts show "...".
            if( attendanceData!=null ) {
                tvDataNotFound.setVisibility( View.GONE );

                // A new layout manager and a new adapter are attached on every successful load;
                // the adapter is given the delete listener before it is attached.
                RecyclerView.LayoutManager layoutManger = new LinearLayoutManager( StdAttendanceActivity.this );
                rvAttendanceList.setLayoutManager( layoutManger );

                adaptor = new StdAttendanceRVAdapter( StdAttendanceActivity.this,
                        attendanceData );

                adaptor.setonDeleteButtonClickListener( StdAttendanceActivity.this );
                rvAttendanceList.setAdapter( adaptor );

                //update status UI
                updatingAttendanceStatusData();

            } else { tvDataNotFound.setVisibility( View.VISIBLE );
                // A null result shows "data not found" and clears the counts to "...".
                tvDataNotFound.setText( R.string.data_not_found );

                //update status UI
                settingAttendanceStatus( -1, -1, -1 );
            }

        } //fun



    }





} //class
