/*
 * Shows the institute's classes in a list loaded off the main thread and lets the user reorder
 * them. onCreate binds the adapter to the data list, then LoadClassesData fills that same list and
 * refreshes the adapter. The sort menu item toggles a reorder mode mirrored into the adapter, and
 * the move-up and move-down buttons swap neighbouring rows along with their classPosition values.
 * Turning the mode off starts UpdatingPositions, which hands the reordered list to ClassesTable to
 * save. Taps on a row, its menu button or its help button open other screens through
 * AppUtilities.moveToActivity.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassesRVAdapter;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ClassesListActivity extends AppCompatActivity implements View.OnClickListener
        , ClassesRVAdapter.OnItemClickListener {
    private RecyclerView rvClassesList;
    private ClassesRVAdapter adapter;
    /**
     * Filled and reordered in place rather than reassigned; the same list is what gets saved when
     * sort mode ends.
     */
    private ArrayList<ClassesTableModel> data;
    private Button bAddNewClass;
    /**
     * True while reorder mode is on; each time it flips, the new value is pushed into the adapter
     * before the adapter is refreshed.
     */
    private boolean isSortClicked = false;
    private TextView tvDataNotFound;

    /**
     * Kept so that onClick can cancel a load that is still running before leaving for the
     * add-class screen.
     */
    private AsyncTask loadClassesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_list);
        Toolbar tbTopBar = findViewById(R.id.tbTopBar);
        setSupportActionBar(tbTopBar);
        getSupportActionBar().setTitle("Institute Classes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvDataNotFound = findViewById(R.id.tvDataNotFound);
        rvClassesList = findViewById(R.id.rvClassesList);
        bAddNewClass = findViewById(R.id.bAddNewClass);

        data = new ArrayList<>();
        adapter = new ClassesRVAdapter(this, data, isSortClicked
                , ClassesListActivity.this);
        rvClassesList.setLayoutManager(new LinearLayoutManager(this));
        rvClassesList.setAdapter(adapter);

        // The adapter is already attached by this point, so onPostExecute only has to refill data
        // and notify.
        loadClassesData = new LoadClassesData().execute();

        bAddNewClass.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.students_and_classes_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        if (mi.getItemId() == android.R.id.home)
            moveToBackActivity();
        else if (mi.getItemId() == R.id.sort_class) {
            sortButtonPressed(mi);
        }
        return super.onOptionsItemSelected(mi);
    }

    private void sortButtonPressed(MenuItem item) {
        // With no classes there is nothing to reorder, so the menu item is disabled instead of
        // entering sort mode.
        if (data.size() == 0) {
            item.setEnabled(false);
            return;
        }
        if (!isSortClicked) {
            item.setTitle("Done");
            isSortClicked = true;
            adapter.setSortClicked(isSortClicked);
            adapter.notifyDataSetChanged();
        } else if (isSortClicked) {
            // in this case new thread executed to save data when user press done button
            new UpdatingPositions().execute();
            item.setTitle("Sort");
            isSortClicked = false;
            adapter.setSortClicked(isSortClicked);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        // cancel(true) may interrupt the background load, and a cancelled AsyncTask does not run
        // onPostExecute, so no refresh reaches this screen after it has been left.
        loadClassesData.cancel(true);
        AppUtilities.moveToActivity(ClassesListActivity.this, AddNewClassActivity.class
                , "newClassForm");

    }

    /**
     * Back and Up both open MainActivity through AppUtilities rather than just finishing this
     * activity.
     */
    private void moveToBackActivity() {
        AppUtilities.moveToActivity(this, MainActivity.class);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Row, menu and help taps are ignored while sorting, so a tap meant for reordering does
        // not open another screen.
        if (v.getId() == R.id.clRootLayout) {
            if (!isSortClicked)
                AppUtilities.moveToActivity(ClassesListActivity.this
                        , ClassModulesActivity.class
                        , "classBasicTab", data.get(position).get_id()
                        , data.get(position).getClassName());
        } else if (v.getId() == R.id.ibClassMenu) {
            if (!isSortClicked)
                AppUtilities.moveToActivity(this, OptionsMenuActivity.class
                        , "FlagClassOptionsMenu"
                        , data.get(position).get_id()
                        , data.get(position).getClassName());
        } else if (v.getId() == R.id.ibItemHelp) {
            if (!isSortClicked)
                AppUtilities.moveToActivity(ClassesListActivity.this, HelpDescriptionsActivity.class,
                        "FlagClassHelp", position);
        }

        // This is a separate if-chain, so move taps are handled whatever the earlier branch did.
        if (v.getId() == R.id.ivMoveUp)
            itemMoveUp(position);
        else if (v.getId() == R.id.ibMoveDown)
            itemMoveDown(position);


    }

    private class LoadClassesData extends AsyncTask<Void, Void, ArrayList<ClassesTableModel>> {
        @Override
        protected void onPreExecute() {
            // The not-found view doubles as the loading message and is hidden once data arrives.
            tvDataNotFound.setText("Loading...");
        }

        @Override
        protected ArrayList<ClassesTableModel> doInBackground(Void... voids) {
            return ClassesTable.newInstance(ClassesListActivity.this)
                    .loadAllRecordSortedByPosition();
        }

        @Override
        protected void onPostExecute(ArrayList<ClassesTableModel> classesTableModels) {
            // A null result leaves the list empty and replaces "Loading..." with the not-found
            // text.
            if (classesTableModels == null)
                tvDataNotFound.setText(getString(R.string.data_not_found));
            else {
                data.clear();
                data.addAll(classesTableModels);
                tvDataNotFound.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Swaps the row at position with the one above it and exchanges their order values by ±1.
     * Example: position 2, with the row above at classPosition 5 and this row at 6. The row above
     * is removed, this row shifts to index 1 and becomes 5, and the removed row is reinserted at
     * index 2 as 6.
     */
    private void itemMoveUp(int position) {
        // The top row cannot move up.
        if (position == 0)
            return;

        ClassesTableModel tableModel = this.data.get(position - 1);
        this.data.remove(position - 1);
        // Reporting a removal and then an insertion lets the RecyclerView animate the swap instead
        // of redrawing everything.
        adapter.notifyItemRemoved(position - 1);
        int classPos = this.data.get(position - 1).getClassPosition();
        this.data.get(position - 1).setClassPosition(classPos - 1);

        int classPos1 = tableModel.getClassPosition();
        tableModel.setClassPosition(classPos1 + 1);
        this.data.add(position, tableModel);
        adapter.notifyItemInserted(position);
    }

    /**
     * Mirror of itemMoveUp: the row below is removed, the current row (still at position) gets +1,
     * and the removed row gets −1 and is inserted at position, above it. Example: position 0 with
     * rows at classPosition 1 and 2 ends with them swapped, holding 1 and 2 in the new order.
     */
    private void itemMoveDown(int position) {
        // The last row cannot move down.
        if (position == data.size() - 1)
            return;

        ClassesTableModel tableModel = this.data.get(position + 1);
        this.data.remove(position + 1);
        adapter.notifyItemRemoved(position + 1);
        int classPos1 = this.data.get(position).getClassPosition();
        this.data.get(position).setClassPosition(classPos1 + 1);

        int classPos = tableModel.getClassPosition();
        tableModel.setClassPosition(classPos - 1);
        this.data.add(position, tableModel);
        adapter.notifyItemInserted(position);
    }

    /**
     * Saves the reordered list in the background while a progress dialog is shown, and dismisses
     * the dialog when the save returns.
     */
    private class UpdatingPositions extends AsyncTask<Void, Void, Void> {
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Updating", R.drawable.class_icon
                    , "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The whole list is passed, with each row carrying the classPosition values set by the
            // move methods.
            ClassesTable.newInstance(ClassesListActivity.this)
                    .saveSortedClassesData(ClassesListActivity.this.data);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();
        }
    }

}
