/*
 * Lists the account types from the account string array, each with its stored kind, and launches
 * that type's app when clicked. The kind, package and activity are read from Sp under the type
 * name plus "kind", "pakeage" and "activity". A type with no stored kind shows empty second-line
 * text.
 */
package com.telnoren.mimamen.ui.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.util.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//账号类型的列表，点击打开对应的应用
public class Tab3Fragment extends Fragment {

    ListView listView;

    /**
     * Kept as a field so the click listener can map position i back to a type name; the rows are
     * built in the same order.
     */
    String[] account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab3, container, false);
        listView = view.findViewById(R.id.listView_kind);
        account = getResources().getStringArray(R.array.account);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : account) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("kind", Sp.getString(name + "kind", ""));
            list.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                getActivity().getApplicationContext(), list, android.R.layout.simple_list_item_2,
                new String[]{"name", "kind"},
                new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        return view;
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent();
            // Builds an explicit intent from the stored names; for QQ it reads the keys QQpakeage
            // and QQactivity.
            intent.setClassName(Sp.getString(account[i] + "pakeage"), Sp.getString(account[i] + "activity"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ShowToast.showTextToast("未安装" + account[i]);
            }
        }
    };
}
