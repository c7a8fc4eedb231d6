/*
 * Lists the bookmarked articles stored through the page adapter and lets the user open one, jump
 * to its page or delete it from a long-press context menu. Each load walks the bookmark cursor
 * once and fills two parallel structures in the same row order: the ArticleData list shown by the
 * adapter and documentIds. A list position therefore also indexes the document each article came
 * from. onInitialized then derives articleIds from the same list, and both id arrays go to the
 * adapter and to openArticle. Loading and showing run on resume and on service connection only
 * when the service is connected, and again after a delete.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.adapters.PageAdapter;
import com.lorsavia.android.HumanResourceExecutive.adapters.SavedArticlesAdapter;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.cms.data.ArticleData;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Show Saved Articles of the Magazine
 * 
 * 
 */
public class SavedListActivity extends LorsaviaActivity implements ServiceCallback {

    /**
     * Thumbnail width and height are passed unchanged to the adapter, together with the display
     * density read in showArticles.
     */
    private static final int THUMB_WIDTH = 89;
    private static final String LOG_TAG = "SavedListActivity";
    private static final int THUMB_HEIGHT = 67;
    ListView articleList;
    View emptyView;
    TextView emptyText;
    ProgressBar progressBar;
    /**
     * Document id of each loaded bookmark, indexed like the list positions, so a context-menu
     * position reads its document straight from here.
     */
    int[] documentIds;
    ArticleData currentArticle;
    /**
     * Null rather than empty when there are no bookmarks; showArticles and onInitialized test for
     * null.
     */
    private LinkedList<ArticleData> articles;
    PageAdapter database = null;
    Cursor cursor = null;
    TextView headerText;
    int count;
    /**
     * Ids of the loaded articles in list order, rebuilt by onInitialized and cleared on resume so
     * a fresh set follows each reload.
     */
    private String[] articleIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articles);
        articleList = (ListView) findViewById(R.id.library_articles);
        emptyView = findViewById(R.id.no_feeds);
        emptyText = (TextView) findViewById(R.id.no_feeds_textview);
        // The empty message stays hidden until showArticles finds no bookmarks.
        emptyView.setVisibility(View.GONE);
        startMonitoring();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing articleIds first makes showArticles rebuild them through onInitialized from the
        // freshly loaded list.
        if (isServiceConnected()) {
            articleIds = null;
            articles = null;
            loadArticles();
            showArticles();
            onInitialized();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConnected() {
        if (isServiceConnected()) {
            loadArticles();
            showArticles();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 0, 1 and 2 are the cases switched on in onContextItemSelected, so changing one
        // means changing both.
        menu.add(0, 0, 0, this.getResources().getString(R.string.go_to_article));
        menu.add(0, 1, 1, this.getResources().getString(R.string.go_to_page));
        menu.add(0, 2, 2, this.getResources().getString(R.string.delete_article));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // Menu info of any other type is logged and the selection is not consumed.
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, "Bad MenuInfo", e);
            return false;
        }
        // The adapter position is used both for the article and for documentIds, which relies on
        // both being built in the same cursor order.
        ArticleData article = (ArticleData) articleList.getAdapter().getItem(info.position);
        if (article == null) {
            return false;
        }
        String articleId = article.getArticleId();
        switch (item.getItemId()) {
            case 0: {
                openArticle(articleId, false, articleIds, documentIds);
                return true;
            }
            case 1: {
                int pageNumber = article.getFirstPageNumber();
                LorsaviaApplication app = (LorsaviaApplication) getApplication();
                CollectionMetadata cmd = app.getCollectionMetadata();
                if (null != cmd) {
                    // the page belongs to the saved article's issue
                    for (DocumentDetails dd : cmd.getDocuments()) {
                        // Example: a long-press on the third row reads documentIds[2], the
                        // document id from column 6 of the third bookmark row, and selects that
                        // document before the page opens; with no match the app keeps its current
                        // document.
                        if (dd.getDocumentId() == documentIds[info.position]) {
                            app.setDocumentDetails(dd);
                            break;
                        }
                    }
                }
                // The current page is set before ReplicaActivity starts, so it opens at the
                // article's first page.
                app.setCurrentPage(pageNumber);
                Intent intent = new Intent(this, ReplicaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                return true;
            }
            case 2: {
                PageAdapter database = null;
                try {
                    database = getPageAdapter();
                    database.open();
                    // After the bookmark is removed, the list is rebuilt from the database so that
                    // positions and both id arrays stay aligned.
                    database.removeBookmark(articleId);
                    database.close();
                    loadArticles();
                    showArticles();
                    onInitialized();
                } catch (SQLException e) {
                    Log.d(LOG_TAG, "Failed in deleting article ");
                } finally {
                    if (database != null) {
                        // Closes the database on every path, including an SQLException thrown
                        // partway through the delete.
                        database.close();
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Synchronized on the activity, like showArticles, so the two never run at the same time on
     * different threads.
     */
    private synchronized void loadArticles() {
        try {
            int index = 0;
            database = getPageAdapter();
            database.open();
            cursor = database.queryBookmarks();
            // Reset here so that an empty result leaves articles null and showArticles shows the
            // empty message.
            articles = null;
            // Columns read are 0 article id, 1 image url, 2 first page, 4 title, 5 teaser and 6
            // document id; column 3 is unused, and index advances per row so documentIds[i]
            // belongs to the i-th article.
            if (cursor != null && cursor.getCount() > 0) {
                documentIds = new int[cursor.getCount()];
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    currentArticle = new ArticleData();
                    currentArticle.setArticleId(cursor.getString(0));
                    currentArticle.setImageUrl(cursor.getString(1));
                    currentArticle.setFirstPageNumber(cursor.getInt(2));
                    currentArticle.setTitle(cursor.getString(4));
                    currentArticle.setTeaser(cursor.getString(5));
                    documentIds[index] = cursor.getInt(6);
                    if (articles == null) {
                        articles = new LinkedList<ArticleData>();
                    }
                    articles.add(currentArticle);
                    cursor.moveToNext();
                    index++;
                }
            }
            cursor.close();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Failed in opening visited.db");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    public void showLoading() {

    }

    @Override
    public void onResult(WSBase result, int operationCode) {
    }

    @Override
    public void onError(WSBase result, int operationCode) {
    }

    private synchronized void showArticles() {
        // Null and empty are treated alike: the no-articles message is shown and the list stays
        // hidden.
        if (articles == null || articles.size() == 0) {
            showEmptyMessage(R.string.no_articles_saved);
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // articleIds is null after onResume or on the first load, so onInitialized builds it from
        // articles before the adapter is created with it.
        if (articleIds == null) {
            onInitialized();
        }
        SavedArticlesAdapter adapter = new SavedArticlesAdapter(this, R.layout.article_item, articles, service, THUMB_WIDTH,
                THUMB_HEIGHT, density, articleIds, documentIds);
        articleList.setAdapter(adapter);
        // Registering here makes a long-press on a row open the menu built in onCreateContextMenu.
        registerForContextMenu(articleList);
        showArticleList();
    }

    /**
     * Rebuilds the ids of the saved articles and hands them to the adapter.
     */
    @Override
    protected void onInitialized() {
        // There is nothing to index before the first load or when there are no bookmarks;
        // articleIds then keeps its previous value.
        if (articles == null) {
            return;
        }
        SavedArticlesAdapter adapter = (SavedArticlesAdapter) articleList.getAdapter();
        if (adapter != null) {
            articleList.invalidate();
        }
        // Ids follow the iteration order of articles, the same order as documentIds; for example,
        // three bookmarks give ids at positions 0, 1 and 2.
        String[] ids = new String[articles.size()];
        Iterator<ArticleData> iterator = articles.iterator();
        int pos = 0;
        while (iterator.hasNext()) {
            ids[pos++] = iterator.next().getArticleId();
        }
        articleIds = ids;
        // An existing adapter receives the new ids; when called from showArticles before the
        // adapter exists, the ids reach it through its constructor instead.
        if (adapter != null) {
            adapter.setArticleIds(ids);
        }
    }

    private void showEmptyMessage(int resId) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(getString(resId));
        articleList.setVisibility(View.GONE);
    }

    private void showArticleList() {
        emptyView.setVisibility(View.GONE);
        articleList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back selects tab index 1 and reopens the tabs instead of the default back behaviour.
        getLorsaviaApplication().setTabIndex(1);
        super.openTabs();
    }
}
