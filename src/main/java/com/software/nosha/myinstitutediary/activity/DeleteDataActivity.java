/*
 * Shows a yes/no confirmation screen for deleting one kind of record and wires its two buttons
 * according to the "FLAG_NAME" extra. The record can be a whole class, a class teacher link, a
 * subject, a period, a class work or home work item, a student, or an institute employee. onCreate
 * reads the extras and calls one private setup method, which only attaches click listeners, so
 * nothing is deleted until the yes button is tapped. Both buttons end by opening the list screen
 * the record belongs to. Most deletions run directly inside the click listener, while deleting a
 * whole class runs in a background task that shows a progress dialog and returns to the class list
 * when done.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DeleteDataActivity extends AppCompatActivity{
    private ConstraintLayout deleteYesNoLayout;
    private LinearLayout deleteCheckBoxesLayout;
    private Button deleteYes, deleteNo;
    /**
     * Intent extras read once in onCreate and passed by value into the setup methods, so the
     * listeners never read this field themselves.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_data);
        // The activity must be started with extras that include FLAG_NAME; with no extras this is
        // null and the first bundle.getString below throws.
        bundle = getIntent().getExtras();
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setTitle("Delete Data");

        // Both buttons must be looked up before dispatching, because every setup method below sets
        // listeners on them.
        deleteYes = (Button) findViewById(R.id.delete_data_yes);
        deleteNo = (Button) findViewById(R.id.delete_data_no);

        // matches() compares against a regex, but none of these flag strings contain regex
        // metacharacters, so each check acts as whole-string equality. For example FLAG_NAME
        // "classSubjects" with CLASS_ID 5 and objectID 12 reaches deleteClassSubject(5, name, 12),
        // which waits for the yes tap before deleting record 12.
        if (bundle.getString("FLAG_NAME").matches("FlagDeleteClass")){
            deleteClassAndItsRelevantData(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"));
        }else if (bundle.getString("FLAG_NAME").matches("classTeachers")){
            deleteClassTeacher(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"), bundle.getInt("objectID"));
        }else if (bundle.getString("FLAG_NAME").matches("classSubjects")){
            deleteClassSubject(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"), bundle.getInt("objectID"));
        }else if (bundle.getString("FLAG_NAME").matches("classTimeTable")){
            deleteClassPeriod(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"), bundle.getInt("objectID"));
        }else if (bundle.getString("FLAG_NAME").matches("flagClassWorkMenu")){
            deleteClassWorkItem(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"), bundle.getInt("objectID"));
        }else if (bundle.getString("FLAG_NAME").matches("flagHomeWorkMenu")){
            deleteHomeWorkItem(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"), bundle.getInt("objectID"));
        }else if (bundle.getString("FLAG_NAME").matches("flagClassStudentMenu")){
            deleteStudentFromClass(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"), bundle.getInt("objectID"));
        }else if (bundle.getString("FLAG_NAME").matches("searchStudent")){
            deleteStudentFromSearch(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"),
                    bundle.getInt("objectID"), bundle.getString("secondFlagName"));
        }else if (bundle.getString("FLAG_NAME").matches("instituteTeachers")
        || bundle.getString("FLAG_NAME").matches("instituteManagementStaff")){
            deleteInstituteEmploy(bundle.getInt("objectID"), bundle.getString("FLAG_NAME"));
        }else {
            // With an unknown flag no listener is attached, so tapping either button does nothing
            // and only this log line records it.
            Utilities.myLogBlack("No matching FLAG_NAME found...");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to
        // views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button acts as back, and the item is then still passed to the superclass
        // handler.
        if (item.getItemId() == android.R.id.home){
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Yes starts the cascading delete in the background, and No returns to the class list, which
     * takes no class id because the class is no longer being viewed.
     */
    private void deleteClassAndItsRelevantData(final int classID, final String className){
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task object is created per tap, since an AsyncTask instance can be
                // executed only once.
                new DeleteClassAndItsRelevantData().execute(classID);
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassesListActivity.class);
            }
        });
    }

    /**
     * The teacher link is removed by its own row id (objectID), and both buttons then reopen the
     * class teachers screen with the class id and name so it shows the same class.
     */
    private void deleteClassTeacher(final int classID, final String className, final int objectID){
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ClassTeachersTable(DeleteDataActivity.this).deleteSingleRecord(objectID);
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassTeachersActivity.class, classID, className);
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassTeachersActivity.class, classID, className);
            }
        });
    }

    private void deleteClassSubject(final int classID, final String className, final int objectID){
        // The subjects helper is created once during setup and captured by the yes listener,
        // rather than being built on each tap.
        final SubjectsTable subjectsTable = new SubjectsTable(this);
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectsTable.deleteSingleRecord(objectID);
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassSubjectsActivity.class, classID, className);
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassSubjectsActivity.class, classID, className);
            }
        });
    }

    /**
     * Deletes a single timetable period by its row id through the table's static factory, then
     * reopens the timetable of the same class.
     */
    private void deleteClassPeriod(final int classID, final String className, final int objectID){
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassPeriodTable.newInstance(getApplicationContext()).deletePeriod(objectID);
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassTimeTableActivity.class, classID, className);
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassTimeTableActivity.class, classID, className);
            }
        });
    }

    /**
     * Same shape as the period case: one class work row is removed by objectID, then the class
     * work list of classID is reopened.
     */
    private void deleteClassWorkItem(final int classID, final String className, final int objectID){
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassWorkTable.newInstance(getApplicationContext()).deleteSingleRecord(objectID);
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassWorkActivity.class, classID, className);
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassWorkActivity.class, classID, className);
            }
        });
    }

    /**
     * One home work row is removed by objectID, and either button returns to the home work list of
     * the same class.
     */
    private void deleteHomeWorkItem(final int classID, final String className, final int objectID){
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeWorkTable.newInstance(getApplicationContext()).deleteSingleRecord(objectID);
                AppUtilities.moveToActivity(DeleteDataActivity.this, HomeWorkActivity.class, classID, className);
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilities.moveToActivity(DeleteDataActivity.this, HomeWorkActivity.class, classID, className);
            }
        });
    }

    /**
     * A student's income and attendance rows are keyed by the student id, so both are cleared
     * before the student row itself and the stored image, leaving no records pointing at a removed
     * student.
     */
    private void deleteStudentFromClass(final int classID, final String className, final int objectID){
        final IncomeTable incomeTable = new IncomeTable(this);
        final ClassAttendanceTable attendanceTable = new ClassAttendanceTable(this);
        final StudentsTable studentsTable = new StudentsTable(this);
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incomeTable.deleteStudentRecords(objectID);
                attendanceTable.deleteAttendanceRecords(objectID);
                studentsTable.deleteSingleRecord(objectID);
                AppUtilities.deleteStudentImage(objectID);
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassStudentsActivity.class, classID, className);
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilities.moveToActivity(DeleteDataActivity.this, ClassStudentsActivity.class, classID, className);
            }
        });
    }

    /**
     * Runs the same four-step student cleanup as deleteStudentFromClass, but returns to the search
     * screen and forwards secondFlagName along with the class id and name.
     */
    private void deleteStudentFromSearch(final int classID, final String className, final int objectID, final String secondFlagName){
        final IncomeTable incomeTable = new IncomeTable(this);
        final ClassAttendanceTable attendanceTable = new ClassAttendanceTable(this);
        final StudentsTable studentsTable = new StudentsTable(this);
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incomeTable.deleteStudentRecords(objectID);
                attendanceTable.deleteAttendanceRecords(objectID);
                studentsTable.deleteSingleRecord(objectID);
                AppUtilities.deleteStudentImage(objectID);
                AppUtilities.moveToActivity(DeleteDataActivity.this, SearchStdActivity.class,
                        secondFlagName, classID, className);
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilities.moveToActivity(DeleteDataActivity.this, SearchStdActivity.class,
                        secondFlagName, classID, className);
            }
        });
    }

    /**
     * A teacher also loses class-teacher links, periods, class work and expense records kept under
     * the same id. Management staff lose the image, the employ record and their expense records.
     */
    private void deleteInstituteEmploy(final int employID, final String flagName){
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Teachers also appear in class links, periods and class work under the employee
                // id, so those tables are cleared in addition to the employee and expense rows.
                if (flagName.matches("instituteTeachers")){
                    AppUtilities.deleteEmployImage(employID);
                    EmployTable.newInstance(DeleteDataActivity.this).deleteEmployRecord(employID);
                    ClassTeachersTable.newInstance(DeleteDataActivity.this).deleteTeacherRecords(employID);
                    ClassPeriodTable.newInstance(DeleteDataActivity.this).deleteTeacherPeriods(employID);
                    ClassWorkTable.newInstance(DeleteDataActivity.this).deleteTeacherRecords(employID);
                    ExpenseTable.newInstance(DeleteDataActivity.this).deleteEmployRecords(employID);
                    AppUtilities.moveToActivity(DeleteDataActivity.this, TeachersActivity.class);
                }else if (flagName.matches("instituteManagementStaff")){
                    // Management staff only have an image, an employee row and expense rows to
                    // remove. No class-related table is touched.
                    AppUtilities.deleteEmployImage(employID);
                    EmployTable.newInstance(DeleteDataActivity.this).deleteEmployRecord(employID);
                    ExpenseTable.newInstance(DeleteDataActivity.this).deleteEmployRecords(employID);
                    AppUtilities.moveToActivity(DeleteDataActivity.this, OtherStaffActivity.class);
                }
            }
        });
        // No returns to the same list screen that yes would open for this flag.
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flagName.matches("instituteTeachers")){
                    AppUtilities.moveToActivity(DeleteDataActivity.this, TeachersActivity.class);
                }else if (flagName.matches("instituteManagementStaff")){
                    AppUtilities.moveToActivity(DeleteDataActivity.this, OtherStaffActivity.class);
                }
            }
        });
    }

    // Removes a class with its students, teachers, subjects, periods, work items and sections in the background
    private class DeleteClassAndItsRelevantData extends AsyncTask<Integer, Void, Void>{
        /**
         * Created in onPreExecute and dismissed in onPostExecute. Both of these run on the UI
         * thread, so the fragment is shown and hidden there.
         */
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Deleting", R.drawable.class_icon,
                    "It will take few seconds to delete all data of this class.", 0);
            // The dialog is shown before doInBackground starts, so it covers the whole deletion.
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // Only the first argument is read. execute(classID) passes exactly one.
            final int classId = integers[0];
            final ClassesTable classesTable = new ClassesTable(DeleteDataActivity.this);
            final SectionsTable sectionsTable = new SectionsTable(DeleteDataActivity.this);
            final StudentsTable studentsTable = new StudentsTable(DeleteDataActivity.this);
            final ClassTeachersTable classTeachersTable = new ClassTeachersTable(DeleteDataActivity.this);
            final SubjectsTable subjectsTable = new SubjectsTable(DeleteDataActivity.this);
            final ClassAttendanceTable attendanceTable = new ClassAttendanceTable(DeleteDataActivity.this);
            final IncomeTable incomeTable = new IncomeTable(DeleteDataActivity.this);
            // Only the per-student cleanup is guarded. If loading the students or any per-student
            // delete throws, the stack trace is printed and the remaining students' images,
            // attendance and income are skipped, but the class-wide deletes below still run.
            try{
                // Student ids are read from the students table, so this loop has to run before
                // deleteClassStudents removes those rows. Otherwise the ids of the students'
                // attendance, income and images could no longer be found.
                ArrayList<StudentsTableModel> classStudents = studentsTable.loadAllStudentsOfClass(classId);
                for (int i = 0; i < classStudents.size(); i++){
                    AppUtilities.deleteStudentImage(classStudents.get(i).get_id());
                    attendanceTable.deleteAttendanceRecords(classStudents.get(i).get_id());
                    incomeTable.deleteStudentRecords(classStudents.get(i).get_id());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // With per-student data gone, rows keyed by class id are removed from each
            // class-linked table.
            studentsTable.deleteClassStudents(classId);
            classTeachersTable.deleteClassTeacherRecords(classId);
            subjectsTable.deleteClassSubjects(classId);
            ClassPeriodTable.newInstance(DeleteDataActivity.this).deleteClassPeriods(classId);
            ClassWorkTable.newInstance(DeleteDataActivity.this).deleteClassRecords(classId);
            HomeWorkTable.newInstance(DeleteDataActivity.this).deleteClassRecords(classId);

            // Sections and the class row itself go last, after everything that refers to the class
            // id.
            sectionsTable.deleteAllSectionsOfClass(classId);
            classesTable.deleteClass(classId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before leaving, so it is not left attached to a finishing
            // activity.
            progressFrag.dismiss();
            AppUtilities.moveToActivity(DeleteDataActivity.this, ClassesListActivity.class);
        }
    }
}
