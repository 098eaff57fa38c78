package com.obdera.accmobile.ebook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.ebook.adapter.RecommendAdapter;
import com.obdera.accmobile.ebook.entity.response.BookDetailResult.RecommendBook;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.ApiRequest;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

/**
 * The free books of one category in a grid; a tap opens the book's details.
 */
public class BookListFragment extends BaseFragment {

    public static BookListFragment newInstance(int typeId) {
        BookListFragment fragment = new BookListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeID", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.ebook_list_fragment);
        final RecyclerView recyclerView = findView(R.id.ebook_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        final int typeId = getArguments().getInt("typeID");
        loadingView.show();
        ApiRequest<RecommendBook> request = new ApiRequest<>(EbookApiType.GETFREEBOOKLIST,
                new ResponseCallback<RecommendBook>() {
                    @Override
                    public void onResponse(ApiResponse<RecommendBook> response) {
                        loadingView.hide();
                        final List<RecommendBook> books = response.getData();
                        if (getActivity() == null) {
                            return;
                        }
                        if (books == null || books.isEmpty()) {
                            tipView.show();
                            tipView.setTipText(R.string.no_data);
                            tipView.showButton(false);
                            return;
                        }
                        RecommendAdapter adapter = new RecommendAdapter(getActivity(), books);
                        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getActivity(), FreeBookDetailsActivity.class);
                                intent.putExtra("typeID", String.valueOf(typeId));
                                intent.putExtra("productID", String.valueOf(books.get(position).getProductId()));
                                startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                });
        request.getParams().put("typeID", String.valueOf(typeId));
        request.execute();
    }
}
