/*
 * Lists the accounts returned by DBDao.getCursor and lets the user open or delete one. onResume
 * calls refresh, which reads rows through the overridable query, copies account, name and flag
 * into list, closes the cursor and database, then rebuilds the adapter. A click passes the row's
 * flag to AccountDetail, and a confirmed long press deletes by flag and refreshes. Both listeners
 * read list by position, so it must stay aligned with the adapter.
 */
package com.telnoren.mimamen.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.DBDao;
import com.telnoren.mimamen.ui.AccountDetail;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//全部账号的列表
public class Tab1Fragment extends Fragment {

    /**
     * Tab2Fragment assigns its own list view to this field before refresh runs, so the inherited
     * code acts on whichever list is shown.
     */
    ListView listView;

    /**
     * A new list is made on every refresh, and listener position i indexes into it, so it must be
     * the same list the adapter was built from.
     */
    List<Map<String, Object>> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab1, container, false);
        listView = view.findViewById(R.id.listView_account);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    //列表显示的数据
    Cursor query(SQLiteDatabase db) {
        return DBDao.getCursor(db);
    }

    void refresh() {
        SQLiteDatabase db = DBDao.getDB();
        Cursor cursor = query(db);
        list = new ArrayList<>();
        // The cursor starts before the first row, so moveToNext visits each row once; an empty
        // result leaves list empty and the view blank.
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            map.put("account", cursor.getString(cursor.getColumnIndex("account")));
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            map.put("flag", cursor.getString(cursor.getColumnIndex("flag")));
            list.add(map);
        }
        // The rows are already copied into maps, so the cursor and database can close before the
        // adapter is built.
        cursor.close();
        db.close();
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                getActivity().getApplicationContext(), list, android.R.layout.simple_list_item_2,
                new String[]{"account", "name"},
                new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(simpleAdapter);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent(getActivity(), AccountDetail.class);
            // The flag, not the position, tells AccountDetail which record to load.
            intent.putExtra("flag", list.get(i).get("flag").toString());
            startActivity(intent);
        }
    };

    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Captured as final so the confirm callback deletes the record that was pressed, even
            // if list is rebuilt before the user confirms.
            final String flag = list.get(i).get("flag").toString();
            new AlertDialog.Builder(getActivity()).setTitle("删除")
                    .setMessage("确定删除" + list.get(i).get("account") + "：" + list.get(i).get("name") + "？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DBDao.delete("flag", flag);
                            // Reloads the list so the deleted row disappears and the positions
                            // match the adapter again.
                            refresh();
                        }
                    })
                    .setNegativeButton("取消", null).create().show();
            // Returning true consumes the long press, so a normal click is not delivered as well.
            return true;
        }
    };
}
