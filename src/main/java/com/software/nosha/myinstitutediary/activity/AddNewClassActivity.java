/*
 * Shows a form for creating a class or editing an existing one, made of a class name and fifteen
 * section names, and writes the result to the classes and sections tables. The FLAG_NAME intent
 * extra picks the mode. In edit mode, onCreate reads the class id and name, and a background task
 * fills the fifteen section fields from the stored sections. Pressing Save runs isCorrectInput
 * over every field and then starts the insert task or the update task. Each task copies the field
 * texts on the UI thread, writes on a worker thread, then dismisses its progress dialog and
 * returns to the class list.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own click listener for the Save button and its own checked-change listener for the
 * sections toggle; both are registered at the end of onCreate.
 */
public class AddNewClassActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private Bundle bundle;
    /**
     * Compared by exact text: the edit load runs only for editClassForm, and Save takes the insert
     * path only for newClassForm, so any other value leads Save to the update path.
     */
    private String flagName;//newClassForm | editClassForm
    /**
     * Set only in edit mode from the CLASS_ID extra; UpdateClassInDatabase reads this outer field,
     * while SaveNewClassInDatabase keeps its own field of the same name.
     */
    private int classID;
    private String className;

    /**
     * Suggestions for the class name box only; an AutoCompleteTextView still accepts any typed
     * text.
     */
    private static final String[] CLASS_NAME_LIST = new String[]{"Class Play Group", "Class Montessori", "Class Montessori 1",
            "Class Montessori 2", "Class Moon 1", "Class Moon 2", "Class Nursery", "Class Prep", "Class One", "Class Two",
            "Class Three", "Class Four", "Class Five", "Class Six", "Class Seven", "Class Eight", "Class Nine", "Class Ten",
            "Class Eleven", "Class Twelve", "Class Thirteen", "Class Fourteen", "Class 1st Year", "Class 2nd Year", "Class 3rd Year",
            "Class 4th year", "Class FSC", "Class ICS", "Class I.COM", "Class B.COM", "Class LLB"};

    private AutoCompleteTextView newClassName;

    private ToggleButton tbHaveSections;
    private LinearLayout classSectionsLayout;

    private Button bSave;
    /**
     * Shared by both save tasks; each task assigns a new dialog in onPreExecute and dismisses that
     * same one in onPostExecute.
     */
    private MyProgressFrag saveNewClassProgress;

    /**
     * Must match the fifteen section fields, because every array and loop here runs from index 0
     * to TOTAL_SECTIONS - 1.
     */
    private final int TOTAL_SECTIONS=15;
    private AutoCompleteTextView section1, section2, section3, section4, section5, section6, section7, section8,
            section9, section10, section11, section12, section13, section14, section15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_class_form);

        // Callers must pass extras that include FLAG_NAME; a null bundle or flag would throw on
        // the next lines.
        bundle=getIntent().getExtras();
        flagName=bundle.getString("FLAG_NAME");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUIElements();

        // Has to run after initUIElements, because the adapter is attached to the view that call
        // assigns.
        settingClassesNameAdapter();

        // Because matches() needs the whole string to match and these literals hold no regex
        // symbols, this branch runs only when the flag is exactly editClassForm.
        if(!flagName.matches("newClassForm") && flagName.matches("editClassForm")){
            classID =bundle.getInt("CLASS_ID");
            className=bundle.getString("CLASS_NAME");

            newClassName.setText(className);
            // The stored class id becomes params[0] in the load task's doInBackground.
            new LoadSectionsDataAndSetToView().execute(classID);
        }

        // onPostExecute of the load task is posted to the main thread, so it runs after onCreate
        // returns; its setChecked(true) therefore reaches this listener and plays the reveal
        // animation.
        tbHaveSections.setOnCheckedChangeListener(this);
        bSave.setOnClickListener(this);

    }

    private void settingClassesNameAdapter(){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, CLASS_NAME_LIST);
        newClassName.setAdapter(adapter);
    }

    private void initUIElements() {
        // AppUtilities.findView pairs each text field id with a second id for that field; the same
        // pattern is repeated for all fifteen sections below.
        newClassName= AppUtilities.findView(this, R.id.new_class_name,R.id.new_class_name_remove_text);

        tbHaveSections =(ToggleButton) findViewById(R.id.tbHaveSections);
        classSectionsLayout=(LinearLayout)findViewById(R.id.sections_list_layout);

        section1= AppUtilities.findView(this,R.id.class_section_1,R.id.class_section_1_remove_text);
        section2= AppUtilities.findView(this,R.id.class_section_2,R.id.class_section_2_remove_text);
        section3= AppUtilities.findView(this,R.id.class_section_3,R.id.class_section_3_remove_text);
        section4= AppUtilities.findView(this,R.id.class_section_4,R.id.class_section_4_remove_text);
        section5= AppUtilities.findView(this,R.id.class_section_5,R.id.class_section_5_remove_text);
        section6= AppUtilities.findView(this,R.id.class_section_6,R.id.class_section_6_remove_text);
        section7= AppUtilities.findView(this,R.id.class_section_7,R.id.class_section_7_remove_text);
        section8= AppUtilities.findView(this,R.id.class_section_8,R.id.class_section_8_remove_text);
        section9= AppUtilities.findView(this,R.id.class_section_9,R.id.class_section_9_remove_text);
        section10= AppUtilities.findView(this,R.id.class_section_10,R.id.class_section_10_remove_text);
        section11= AppUtilities.findView(this,R.id.class_section_11,R.id.class_section_11_remove_text);
        section12= AppUtilities.findView(this,R.id.class_section_12,R.id.class_section_12_remove_text);
        section13= AppUtilities.findView(this,R.id.class_section_13,R.id.class_section_13_remove_text);
        section14= AppUtilities.findView(this,R.id.class_section_14,R.id.class_section_14_remove_text);
        section15= AppUtilities.findView(this,R.id.class_section_15,R.id.class_section_15_remove_text);

        bSave=(Button)findViewById(R.id.bSave);
    }

    /**
     * Inserts one class row and then fifteen section rows that point to the new class id.
     */
    private class SaveNewClassInDatabase extends AsyncTask<Void, Void, Void> {
        private int classID;
        private String className;
        private String[] sectionsData;

        @Override
        protected void onPreExecute() {
            // The last argument differs from the update task's TOTAL_SECTIONS; its meaning is
            // inside MyProgressFrag.
            saveNewClassProgress = MyProgressFrag.newInstance("Saving",
                    R.drawable.class_icon, "Please wait",0);
            saveNewClassProgress.show(getSupportFragmentManager(), "abc");

            // View text is read here on the UI thread, so doInBackground works only on these
            // copied strings.
            className = newClassName.getText().toString();

            sectionsData = new String[TOTAL_SECTIONS];

            sectionsData[0] = section1.getText().toString();
            sectionsData[1] = section2.getText().toString();
            sectionsData[2] = section3.getText().toString();
            sectionsData[3] = section4.getText().toString();
            sectionsData[4] = section5.getText().toString();
            sectionsData[5] = section6.getText().toString();
            sectionsData[6] = section7.getText().toString();
            sectionsData[7] = section8.getText().toString();
            sectionsData[8] = section9.getText().toString();
            sectionsData[9] = section10.getText().toString();
            sectionsData[10] = section11.getText().toString();
            sectionsData[11] = section12.getText().toString();
            sectionsData[12] = section13.getText().toString();
            sectionsData[13] = section14.getText().toString();
            sectionsData[14] = section15.getText().toString();

            // A blank first section is saved as General, so a class entered with no sections gets
            // one section named General plus fourteen empty ones.
            if(sectionsData[0].isEmpty())
                sectionsData[0]="General";
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The id returned by the insert is narrowed to int and written into each section row
            // as its class reference.
            classID=(int)ClassesTable.newInstance(AddNewClassActivity.this).saveNewClass(className);

            // Always writes exactly fifteen rows, empty names included; the update path later
            // relies on this count and order.
            for(int i=0; i<TOTAL_SECTIONS; i++){
                SectionsTableModel sectionsModel=new SectionsTableModel();
                sectionsModel.setClassID(classID);
                sectionsModel.setSectionName(sectionsData[i]);

                SectionsTable.newInstance(AddNewClassActivity.this).saveRecord(sectionsModel);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread once every insert has finished, so the class list is opened
            // only after all rows are written.
            saveNewClassProgress.dismiss();
            moveToBackActivity();
        }
    }

    /**
     * Fills the section fields of the edit form from the stored sections of the class id it is
     * given.
     */
    private class LoadSectionsDataAndSetToView extends AsyncTask<Integer, String, List<SectionsTableModel>> {
        @Override
        protected void onPreExecute() {
            // Save stays hidden while loading, so an update cannot start while the fields are
            // still blank.
            bSave.setVisibility(View.GONE);
        }

        @Override
        protected List<SectionsTableModel> doInBackground(Integer... params) {
            int classID=params[0];
            return SectionsTable.newInstance(AddNewClassActivity.this).loadAllSectionsOfClass(classID);
        }

        @Override
        protected void onPostExecute(List<SectionsTableModel> sectionsList) {

            bSave.setVisibility(View.VISIBLE);

            // The toggle is switched on and the layout shown even when every loaded name is empty.
            tbHaveSections.setChecked(true);
            classSectionsLayout.setVisibility(View.VISIBLE);

            // Reads indices 0 to 14 by position, so the list must hold at least fifteen entries or
            // get() throws; any entries past the fifteenth are ignored.
            section1.setText(sectionsList.get(0).getSectionName());
            section2.setText(sectionsList.get(1).getSectionName());
            section3.setText(sectionsList.get(2).getSectionName());
            section4.setText(sectionsList.get(3).getSectionName());
            section5.setText(sectionsList.get(4).getSectionName());
            section6.setText(sectionsList.get(5).getSectionName());
            section7.setText(sectionsList.get(6).getSectionName());
            section8.setText(sectionsList.get(7).getSectionName());
            section9.setText(sectionsList.get(8).getSectionName());
            section10.setText(sectionsList.get(9).getSectionName());
            section11.setText(sectionsList.get(10).getSectionName());
            section12.setText(sectionsList.get(11).getSectionName());
            section13.setText(sectionsList.get(12).getSectionName());
            section14.setText(sectionsList.get(13).getSectionName());
            section15.setText(sectionsList.get(14).getSectionName());
        }
    }

    /**
     * Renames the class and overwrites its fifteen stored section names in place, without adding
     * or deleting rows.
     */
    private class UpdateClassInDatabase extends AsyncTask<Void, Void, Void> {
        private String className;
        List<SectionsTableModel> oldSectionsData;
        private String[] sectionsData;

        @Override
        protected void onPreExecute() {
            // Gets the same title and icon as the insert dialog, but passes TOTAL_SECTIONS as the
            // last argument instead of 0.
            saveNewClassProgress = MyProgressFrag.newInstance("Saving",
                    R.drawable.class_icon, "Please wait",(TOTAL_SECTIONS));
            saveNewClassProgress.show(getSupportFragmentManager(), "abc");

            className = newClassName.getText().toString();

            sectionsData = new String[TOTAL_SECTIONS];

            sectionsData[0] = section1.getText().toString();
            sectionsData[1] = section2.getText().toString();
            sectionsData[2] = section3.getText().toString();
            sectionsData[3] = section4.getText().toString();
            sectionsData[4] = section5.getText().toString();
            sectionsData[5] = section6.getText().toString();
            sectionsData[6] = section7.getText().toString();
            sectionsData[7] = section8.getText().toString();
            sectionsData[8] = section9.getText().toString();
            sectionsData[9] = section10.getText().toString();
            sectionsData[10] = section11.getText().toString();
            sectionsData[11] = section12.getText().toString();
            sectionsData[12] = section13.getText().toString();
            sectionsData[13] = section14.getText().toString();
            sectionsData[14] = section15.getText().toString();

            // The same General default as in the insert task, so clearing the first section on
            // edit renames it to General.
            if(sectionsData[0].isEmpty())
                sectionsData[0]="General";
        }

        @Override
        protected Void doInBackground(Void... params) {
            //Update class name
            ClassesTable.newInstance(AddNewClassActivity.this).updateClassName(classID,className);

            //Get old class sections
            oldSectionsData=SectionsTable.newInstance(AddNewClassActivity.this).loadAllSectionsOfClass(classID);

            int oldSectionID;
            String newSectionName;

            //Update old class sections
            for(int i=0; i<TOTAL_SECTIONS; i++){
                // Pairs rows by position: the i-th stored section gets the text of the i-th field.
                // For example, the text of section3 updates the row id at oldSectionsData.get(2).
                oldSectionID=oldSectionsData.get(i).get_Id();
                newSectionName=sectionsData[i];

                // Writes one update per section, through the application context.
                SectionsTable.newInstance(getApplicationContext()).updateRecord(oldSectionID,newSectionName);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            saveNewClassProgress.dismiss();
            // The same exit as the insert task: the dialog is closed, then the user returns to the
            // class list.
            moveToBackActivity();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views
        // inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items of its own.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes to the class list the same way as the back key, and the call
        // below still passes the item to the superclass.
        if(item.getItemId()==android.R.id.home){
            moveToBackActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always moves to the class list instead of
        // simply popping this activity.
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        // Only bSave has this listener, so other view ids fall through the switch with no effect.
        switch(v.getId()){

            case R.id.bSave:

                if(isCorrectInput()){
                    // An exact newClassForm flag inserts; every other flag updates, using the
                    // classID set in onCreate.
                    if(flagName.compareTo("newClassForm")==0)//New class input
                        new SaveNewClassInDatabase().execute();
                    else//Edit class form
                        new UpdateClassInDatabase().execute();
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
        if(isChecked){
            // The animation is set before the layout becomes visible, so it plays when the
            // sections appear; hiding uses no animation.
            Animation dataAnimation= AnimationUtils.loadAnimation(this, R.anim.data_object_animation);
            classSectionsLayout.setAnimation(dataAnimation);
            classSectionsLayout.setVisibility(View.VISIBLE);
        }
        else
            classSectionsLayout.setVisibility(View.GONE);
    }

    /**
     * Checks every field without stopping at the first failure, so each invalid field shows its
     * own error, and returns true only when all sixteen pass.
     */
    private boolean isCorrectInput() {

        boolean correctNewClassName,correctSection1, correctSection2, correctSection3, correctSection4, correctSection5,
                correctSection6, correctSection7, correctSection8, correctSection9, correctSection10, correctSection11,
                correctSection12, correctSection13, correctSection14, correctSection15;

        // The class name is checked with false as the second argument while every section uses
        // true, so Utilities.isValidInput can treat the two cases differently.
        String newClassNameStatus=Utilities.isValidInput(newClassName.getText().toString(),false);

        // StringOK is the helper's success value; any other returned string is used as the error
        // text shown on the field.
        if(newClassNameStatus.matches("StringOK"))
            correctNewClassName=true;
        else{
            correctNewClassName=false;
            newClassName.requestFocus();
            newClassName.setError(newClassNameStatus);
        }

        // Sections are checked from 15 down to 1, and each failure calls requestFocus, so the last
        // failure checked keeps focus. If section3 and section10 both fail, both show errors and
        // section3 ends with focus.
        String section15Status = Utilities.isValidInput(section15.getText().toString(), true);
        if (section15Status.matches("StringOK"))
            correctSection15= true;
        else{
            correctSection15 = false;
            section15.requestFocus();
            section15.setError(section15Status);
        }

        String section14Status = Utilities.isValidInput(section14.getText().toString(), true);
        if (section14Status.matches("StringOK"))
            correctSection14= true;
        else{
            correctSection14 = false;
            section14.requestFocus();
            section14.setError(section14Status);
        }

        String section13Status = Utilities.isValidInput(section13.getText().toString(), true);
        if (section13Status.matches("StringOK"))
            correctSection13= true;
        else{
            correctSection13 = false;
            section13.requestFocus();
            section13.setError(section13Status);
        }

        String section12Status = Utilities.isValidInput(section12.getText().toString(), true);
        if (section12Status.matches("StringOK"))
            correctSection12= true;
        else{
            correctSection12 = false;
            section12.requestFocus();
            section12.setError(section12Status);
        }

        String section11Status = Utilities.isValidInput(section11.getText().toString(), true);
        if (section11Status.matches("StringOK"))
            correctSection11= true;
        else{
            correctSection11 = false;
            section11.requestFocus();
            section11.setError(section11Status);
        }

        String section10Status = Utilities.isValidInput(section10.getText().toString(), true);
        if (section10Status.matches("StringOK"))
            correctSection10= true;
        else{
            correctSection10 = false;
            section10.requestFocus();
            section10.setError(section10Status);
        }

        String section9Status = Utilities.isValidInput(section9.getText().toString(), true);
        if (section9Status.matches("StringOK"))
            correctSection9= true;
        else{
            correctSection9 = false;
            section9.requestFocus();
            section9.setError(section9Status);
        }

        String section8Status = Utilities.isValidInput(section8.getText().toString(), true);
        if (section8Status.matches("StringOK"))
            correctSection8= true;
        else{
            correctSection8 = false;
            section8.requestFocus();
            section8.setError(section8Status);
        }

        String section7Status = Utilities.isValidInput(section7.getText().toString(), true);
        if (section7Status.matches("StringOK"))
            correctSection7= true;
        else{
            correctSection7 = false;
            section7.requestFocus();
            section7.setError(section7Status);
        }

        String section6Status = Utilities.isValidInput(section6.getText().toString(), true);
        if (section6Status.matches("StringOK"))
            correctSection6= true;
        else{
            correctSection6 = false;
            section6.requestFocus();
            section6.setError(section6Status);
        }

        String section5Status = Utilities.isValidInput(section5.getText().toString(), true);
        if (section5Status.matches("StringOK"))
            correctSection5= true;
        else{
            correctSection5 = false;
            section5.requestFocus();
            section5.setError(section5Status);
        }

        String section4Status = Utilities.isValidInput(section4.getText().toString(), true);
        if (section4Status.matches("StringOK"))
            correctSection4= true;
        else{
            correctSection4 = false;
            section4.requestFocus();
            section4.setError(section4Status);
        }

        String section3Status = Utilities.isValidInput(section3.getText().toString(), true);
        if (section3Status.matches("StringOK"))
            correctSection3= true;
        else{
            correctSection3 = false;
            section3.requestFocus();
            section3.setError(section3Status);
        }

        String section2Status = Utilities.isValidInput(section2.getText().toString(), true);
        if (section2Status.matches("StringOK"))
            correctSection2= true;
        else{
            correctSection2 = false;
            section2.requestFocus();
            section2.setError(section2Status);
        }

        // Checked last, so a failing section1 takes focus from any other failing field, including
        // the class name.
        String section1Status = Utilities.isValidInput(section1.getText().toString(), true);
        if (section1Status.matches("StringOK"))
            correctSection1= true;
        else{
            correctSection1 = false;
            section1.requestFocus();
            section1.setError(section1Status);
        }

        // Since every flag was assigned on both branches above, this is a plain AND of all sixteen
        // results.
        if(correctNewClassName==true && correctSection1==true && correctSection2==true && correctSection3==true &&
                correctSection4==true && correctSection5==true && correctSection6==true && correctSection7==true &&
                correctSection8==true && correctSection9==true && correctSection10==true && correctSection11==true &&
                correctSection12==true && correctSection13==true && correctSection14==true && correctSection15==true)
            return true;
        else
            return false;
    }

    private void moveToBackActivity() {
        // The single exit point for back, up and both save tasks, so changing the destination here
        // changes all of them.
        AppUtilities.moveToActivity(this,ClassesListActivity.class);
    }
}
