/*
 * Deletes one note row off the main thread. Then, on the UI thread, it shows a deletion message
 * and leaves the screen through the hosting activity's back handling. Only the first id passed to
 * execute is used, and the fragment's context must be an AppCompatActivity for the cast in
 * onPostExecute to work.
 */
package app.notes;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppHelper;

class DeleteNoteTask extends AsyncTask<Long, Void, Object> {
    final NoteDetailFragment fragment;
    final NoteDatabase notesDao;

    DeleteNoteTask(NoteDetailFragment fragment, NoteDatabase notesDao) {
        this.fragment = fragment;
        this.notesDao = notesDao;
    }

    @Override
    protected Object doInBackground(Long... params) {
        return deleteRow(params);
    }

    protected Object deleteRow(Long... params) {
        notesDao.deleteNote(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        AppHelper.showInfoMessage(fragment.context, fragment.context.getResources().getString(R.string.deletenote));
        ((AppCompatActivity) fragment.context).onBackPressed();
    }
}
