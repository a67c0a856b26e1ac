/*
 * Loads a fetched category response into CategoryDatabase off the main thread. onPreExecute takes
 * the shared database on the main thread and doInBackground replaces the table on a worker thread.
 * Back on the main thread, onPostExecute sets isDone so other code can tell the load has finished.
 */
package com.solvilin.harvester.db.category.query;

import android.content.Context;
import android.os.AsyncTask;

import com.solvilin.harvester.db.category.CategoryDatabase;
import com.solvilin.harvester.model.category.CategoriesResponse;

public class InsertCategoryQuery extends AsyncTask<Void, Void, Void> {

    private CategoryDatabase categoryDatabase;
    private Context context;
    private CategoriesResponse response;

    public InsertCategoryQuery(Context context, CategoriesResponse response){
        this.context = context;
        this.response = response;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        categoryDatabase = CategoryDatabase.getInstance(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        categoryDatabase.addCategories(response);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        categoryDatabase.setDone(true);

    }

}
