/*
 * Shows apps ranked by battery use, fetched from a separate service. A refresh binds the service
 * and arms a ten second timeout; the connection registers a callback whose results come back
 * through RankHandler as message codes (1 redraw, 2 new list, 3 start, 4 end, 5 timeout), and
 * endRefresh unbinds and stops the service. Each entry gets its label and icon from an LRU cache
 * of soft references, from fixed names, or from a package lookup queued on the resolver. The
 * refreshing flag is shared with the connection and handler and guards every start and end.
 */
package com.torvilor.battery.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.common.log.Logger;
import com.torvilor.battery.ipc.BatterySipper;
import com.torvilor.battery.ipc.ConsumingService;
import com.torvilor.battery.ipc.ConsumingServiceProxy;
import com.torvilor.battery.util.TaskQueue;
import com.torvilor.battery.ui.view.TitleView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import ikey.ayukyo.shengdian.R;

public class RankFragment extends CachedAnimationFragment {

    private ListView listView;
    PackageManager packageManager;
    RankAdapter adapter;
    LayoutInflater inflater;
    /**
     * True from startRefresh until endRefresh; startRefresh does nothing while it is set, and
     * endRefresh does nothing while it is clear.
     */
    boolean refreshing = false;

    private View loadingView;
    private TextView emptyView;

    /**
     * Only the first onResume starts a refresh; later resumes just restore the loading or empty
     * view.
     */
    private boolean firstLoad = true;

    List sippers = new ArrayList();
    
    /**
     * Holds up to 50 entries keyed by uid string. Values are soft references, so the garbage
     * collector may clear one, and resolveSipper then resolves that uid again.
     */
    private final LruCache cache = new LruCache(50);
    private TaskQueue resolver = new TaskQueue();
    
    @SuppressLint("HandlerLeak")
    Handler handler = new RankHandler(this);

    private final ServiceConnection connection = new ConsumingServiceConnection(this);
    ConsumingServiceProxy serviceBinder;

    /**
     * Given to the service on connect; it gathers the results and posts message 2 to handler.
     */
    com.torvilor.battery.ipc.ConsumingCallback callback = new ConsumingCallback(this);

    private void showLoading() {
        // Views exist only between view creation and onDestroyView, so each visibility change is
        // guarded.
        if (viewCreated) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (viewCreated) {
            loadingView.setVisibility(View.GONE);
            // The empty text shows only once loading has ended with nothing to list.
            if (sippers.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void stopConsumingService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this.getActivity().getPackageName(), ConsumingService.class.getName()));
        this.getActivity().stopService(intent);
    }

    private void bindConsumingService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this.getActivity().getPackageName(), ConsumingService.class.getName()));
        // BIND_AUTO_CREATE creates the service if needed; the answer arrives in
        // ConsumingServiceConnection.
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindConsumingService() {
        try {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered, and that is ignored here.
            getActivity().unbindService(connection);
        } catch (Exception e) {
            // ignore
        }
    }

    final void startRefresh() {
        Logger.debug("RankFragment", "beginGetConsumingList()");
        // A pending end message is dropped first, or a message 4 queued earlier could end this new
        // refresh right away.
        handler.removeMessages(4);
        if (!refreshing) {
            refreshing = true;
            showLoading();

            // Old rows are cleared and redrawn so the loading view is not shown over stale data.
            sippers.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Message 5 fires after 10 * 1000 = 10000 ms and ends the refresh if no result came;
            // messages 2 and 4 remove it.
            handler.sendEmptyMessageDelayed(5, 10 * 1000);

            bindConsumingService();
        }
    }

    private void initTitle(View contentView) {
        TitleView titleView = (TitleView) contentView.findViewById(R.id.title_view);
        titleView.setTitle(R.string.rank_title);
        titleView.setRightIcon(R.drawable.ic_refresh);
        titleView.setTitleButtonClickListener(new TitleClickListener(this));
    }

    /**
     * Runs inside the DisplaySipper constructor, so packageManager from onCreate must already
     * exist. A cache hit fills all three fields and returns. A uid with no packages gets a fixed
     * label for uid 0 or a sipper named mediaserver (no label otherwise) and the default icon. Any
     * other uid is queued for resolveAppInfo.
     */
    void resolveSipper(DisplaySipper sipper) {
        if (sipper != null) {
            int uid = sipper.sipper.uid;
            String uidstr = Integer.toString(uid);
            SoftReference ref = (SoftReference) cache.get(uidstr);
            if (ref != null) {
                SipperCacheEntry entry = (SipperCacheEntry) ref.get();
                // The soft reference may have been cleared, in which case the lookup below runs as
                // on a miss.
                if (entry != null) {
                    sipper.packageName = entry.packageName;
                    sipper.label = entry.label;
                    sipper.icon = entry.icon;
                    return;
                }
            }

            String[] packages = packageManager.getPackagesForUid(uid);
            if (packages == null) {
                if (uid == 0) {
                    sipper.label = "Android OS";
                } else if ("mediaserver".equals(sipper.sipper.name)) {
                    sipper.label = "Mediaserver";
                }
                sipper.icon = packageManager.getDefaultActivityIcon();
            } else {
                // Label and icon stay unset until the queued task runs; the list is then redrawn
                // through message 1.
                resolver.enqueue(sipper);
            }
        }
    }

    /**
     * Looks up the label and icon for the uid's packages, caches them and posts message 1 to
     * redraw. A uid that now has no packages gets its number as label and is not cached.
     */
    void resolveAppInfo(DisplaySipper sipper) {
        int uid = sipper.sipper.uid;
        String[] packages = packageManager.getPackagesForUid(uid);
        if (packages == null) {
            sipper.label = Integer.toString(uid);
            return;
        }

        // starts as package names, replaced by app labels as they are loaded
        String[] labels = new String[packages.length];
        System.arraycopy(packages, 0, labels, 0, packages.length);
        // Stops at the first package that has an icon, so packages after it keep their package
        // names in labels; a package that fails to load is skipped.
        for (int i = 0; i < labels.length; i++) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(labels[i], 0);
                CharSequence appLabel = appInfo.loadLabel(packageManager);
                if (appLabel != null) {
                    labels[i] = appLabel.toString();
                }
                if (appInfo.icon != 0) {
                    sipper.packageName = packages[i];
                    sipper.icon = appInfo.loadIcon(packageManager);
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // e.g. a uid with one package gets that app's label, or its package name if loading
        // failed.
        if (labels.length == 1) {
            sipper.label = labels[0];
        } else {
            // several packages share the uid: use a shared user label
            for (String pkg : packages) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                    if (packageInfo.sharedUserLabel != 0) {
                        CharSequence text = packageManager.getText(pkg, packageInfo.sharedUserLabel,
                                packageInfo.applicationInfo);
                        if (text != null) {
                            sipper.label = text.toString();
                            if (packageInfo.applicationInfo.icon != 0) {
                                sipper.packageName = pkg;
                                sipper.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                            }
                            break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // ignore
                }
            }
        }

        SipperCacheEntry entry = new SipperCacheEntry(this);
        entry.label = sipper.label;
        if (sipper.icon != null) {
            entry.icon = sipper.icon;
        }
        entry.packageName = sipper.packageName;
        // Keyed by uid string to match resolveSipper; the soft reference lets memory pressure drop
        // the entry.
        cache.put(Integer.toString(uid), new SoftReference(entry));
        // obj is the fragment; RankHandler does not read it and just redraws if the adapter still
        // exists.
        handler.sendMessage(handler.obtainMessage(1, this));
    }

    /**
     * Replaces the shown entries with DisplaySippers built from list, and treats null as empty.
     * The resolver is cleared before building, and each new entry resolves in its constructor, so
     * it may queue new lookups.
     */
    void setSippers(List list) {
        if (list == null) {
            list = new ArrayList();
        }

        Logger.debug("RankFragment", "newBatterySippers(): " + (list != null ? list.toString() : "null"));

        sippers.clear();
        if (resolver != null) {
            resolver.clear();
        }

        for (BatterySipper sipper : (List<BatterySipper>) list) {
            sippers.add(new DisplaySipper(this, sipper));
        }

        // Without a view only the data is updated; hideLoading in onResume sets the empty view
        // later.
        if (viewCreated) {
            if (sippers.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initList(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.list);
        adapter = new RankAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.main_fragment_rank, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed before any DisplaySipper is built, since construction resolves through
        // packageManager.
        packageManager = getActivity().getPackageManager();
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here, after onCreateView has returned the layout.
        View contentView = getView();
        this.initTitle(contentView);
        this.initList(contentView);

        this.loadingView = contentView.findViewById(R.id.loading_layout);
        this.emptyView = (TextView) contentView.findViewById(R.id.empty);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.listView = null;
        // Nulled so that handler message 1 skips redrawing while no view exists.
        this.adapter = null;
        this.loadingView = null;
        this.emptyView = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstLoad) {
            handler.removeMessages(3);
            // The refresh starts 500 ms after the first resume through message 3, which is removed
            // first so only one is pending; the loading view shows meanwhile.
            handler.sendEmptyMessageDelayed(3, 500);
            showLoading();
            firstLoad = false;
        } else {
            if (refreshing) {
                showLoading();
            } else {
                hideLoading();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Queued lookups are cleared while paused, so entries not yet resolved keep missing labels
        // until they are rebuilt.
        this.resolver.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        // All five message codes are removed so nothing posted earlier runs after stop. The data
        // and cache are then dropped, and any refresh is ended, which unbinds and stops the
        // service.
        this.handler.removeMessages(3);
        this.handler.removeMessages(4);
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.removeMessages(5);
        this.resolver.clear();
        this.cache.evictAll();
        this.sippers.clear();
        this.endRefresh();
    }

 

    /**
     * Acts only while a refresh is running, so a second call from timeout, result or stop does
     * nothing.
     */
    final void endRefresh() {
        if (refreshing) {
            Logger.debug("RankFragment", "endGetConsumingList()");
            refreshing = false;
            hideLoading();
            unbindConsumingService();
            stopConsumingService();
        }
    }

}
