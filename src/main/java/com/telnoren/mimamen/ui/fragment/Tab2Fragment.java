/*
 * Reuses the account list to show only rows matching the search box. query passes the box's text
 * to DBDao.getCursorForSearch, and refresh runs on resume and after every edit.
 */
package com.telnoren.mimamen.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.DBDao;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

//按账号或名称搜索
public class Tab2Fragment extends Tab1Fragment {

    EditText edit_search;

    /**
     * Replaces the parent's layout and reassigns listView, so the inherited refresh and click
     * listener act on the search list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab2, container, false);
        edit_search = view.findViewById(R.id.edit_search);
        listView = view.findViewById(R.id.listView_search);
        listView.setOnItemClickListener(onItemClickListener);
        edit_search.addTextChangedListener(textWatcher);
        return view;
    }

    @Override
    Cursor query(SQLiteDatabase db) {
        return DBDao.getCursorForSearch(db, edit_search.getText().toString());
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Each change to the text runs a new database query and rebuilds the adapter.
        @Override
        public void afterTextChanged(Editable s) {
            refresh();
        }
    };
}
