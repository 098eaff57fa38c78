package com.obdera.accmobile.taxrule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.db.LocalTaxRuleData;
import com.obdera.accmobile.taxrule.entity.AreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择法规地区；选中后以结果码 0 返回 areaId、areaName、areaEnname
 */
public class AreaListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_area_list_activity);
        final List<AreaEntity> areas = LocalTaxRuleData.getInstance().getAreas();
        List<String> names = new ArrayList<>();
        for (AreaEntity area : areas) {
            names.add(area.getName());
        }
        ListView listView = (ListView) findViewById(R.id.lv_tax_area);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaEntity area = areas.get(position);
                Intent data = new Intent();
                data.putExtra("areaId", area.getId());
                data.putExtra("areaName", area.getName());
                data.putExtra("areaEnname", area.getEnName());
                setResult(0, data);
                finish();
            }
        });
    }
}
