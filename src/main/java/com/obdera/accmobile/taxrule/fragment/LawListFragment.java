package com.obdera.accmobile.taxrule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.activity.TaxDetailActiviy;
import com.obdera.accmobile.taxrule.adapter.ResultAdapter;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.accmobile.taxrule.net.request.CategoryRequest;
import com.obdera.accmobile.taxrule.net.type.TaxRuleRequestType;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;

/**
 * 一个法规栏目的第一页列表，点一条进入详情
 */
public class LawListFragment extends Fragment {

    private ResultAdapter adapter;
    private TextView emptyView;

    /**
     * @param column 栏目，如 latest、central、local、guide、fav_law、fav_policy
     * @param area   地区 id，空为不限
     */
    public static LawListFragment newInstance(String column, String area) {
        LawListFragment fragment = new LawListFragment();
        Bundle args = new Bundle();
        args.putString("column", column);
        args.putString("area", area);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tax_law_list_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_tax_law_list);
        emptyView = (TextView) view.findViewById(R.id.tv_tax_law_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ResultAdapter(inflater.getContext(), new ArrayList<LawEntity>());
        adapter.setOnLawClickListener(new ResultAdapter.OnLawClickListener() {
            @Override
            public void onLawClick(LawEntity law) {
                TaxDetailActiviy.start(getActivity(), law);
            }
        });
        recyclerView.setAdapter(adapter);
        load();
        return view;
    }

    private void load() {
        CategoryRequest<SearchResultEntity> request = new CategoryRequest<>(TaxRuleRequestType.TAX_COLUMN,
                new ResponseCallback<SearchResultEntity>() {
                    @Override
                    public void onResponse(ApiResponse<SearchResultEntity> response) {
                        if (emptyView == null) {
                            return;
                        }
                        SearchResultEntity entity = response.isSuccess() && response.getData() != null
                                && !response.getData().isEmpty() ? response.getData().get(0) : null;
                        if (entity != null && entity.getCode() == 1 && entity.getList() != null
                                && !entity.getList().isEmpty()) {
                            adapter.setData(entity.getList());
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setText(response.isSuccess() ? "暂无法规数据" : "暂无网络，请稍后重试");
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        request.getParams().put("column", getArguments().getString("column"));
        request.getParams().put("area", getArguments().getString("area"));
        request.getParams().put("start", "1");
        request.execute();
    }

    @Override
    public void onDestroyView() {
        emptyView = null;
        super.onDestroyView();
    }
}
