/*
 * Keeps one process-wide map from host name to IP address string, restored from a JSON copy in the
 * "dns" SharedPreferences or seeded with fixed defaults. The singleton's constructor loads the map
 * and starts a thread that re-resolves every host through the system resolver. getDns fills gaps
 * lazily, and the stored JSON is rewritten whenever putDns, getDns or netSyncDns changes the map.
 * isDNS decides whether defaults are seeded and which host set getDnsMapSet returns.
 */
package com.vellenia.net.okHttp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetDnsUtil {
    private static final String TAG = "NetDnsUtil";

    private volatile static NetDnsUtil instance;
    public static boolean isDNS = true;
    private SharedPreferences sharedPreferences;
    private static ConcurrentHashMap<String, String> dnsMap = new ConcurrentHashMap<>();
    /**
     * Filled only by the constructor, so it stays empty until getInstance has run once.
     */
    private static Set<String> systemDefaultHost = new HashSet<>();
    private Application application;
    public static Set<String> getDnsMapSet(){
        if(isDNS){
            // A live key view that grows as getDns and putDns add hosts.
            return dnsMap.keySet();
        }
        return systemDefaultHost;
    }
    private void initDefault() {
        // Overwrites only the four seeded hosts and leaves other entries, so resetDns does not
        // drop learned addresses.
        if(isDNS){
            dnsMap.put("host-a.service.example", "203.0.113.10");
            dnsMap.put("host-b.service.example", "203.0.113.10");
            dnsMap.put("host-e.partner.example", "203.0.113.20");
            dnsMap.put("host-f.partner.example", "203.0.113.20");
        }
    }

    private NetDnsUtil(Application application) {
        systemDefaultHost.add("host-a.service.example");
        systemDefaultHost.add("host-c.service.example");
        systemDefaultHost.add("host-d.service.example");
        systemDefaultHost.add("host-b.service.example");
        systemDefaultHost.add("host-e.partner.example");
        systemDefaultHost.add("host-f.partner.example");
        this.sharedPreferences = application.getSharedPreferences("dns", Context.MODE_PRIVATE);
        this.application = application;
        if (sharedPreferences.contains("dnsMap")) {
            Log.e(TAG, "NetDnsUtil: sharedPreferences.contains(\"dnsMap\")");
            String dnsMapStr = sharedPreferences.getString("dnsMap", "");
            Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
            }.getType();
            // The saved JSON replaces the static map outright, so defaults are not merged in when
            // a copy exists.
            dnsMap = new Gson().fromJson(dnsMapStr, type);
        } else {
            initDefault();
        }
        // Runs on its own thread because each lookup blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                netSyncDns();
            }
        }).start();

    }

    /**
     * 存放地址
     * 如果域名地址本地有并地址相同，直接返回
     */
    public void putDns(String domain, String dns) {
        // Writes and persists only when the domain is new or its address differs; storing the same
        // pair twice does nothing.
        if (!dnsMap.containsKey(domain) || !dns.equals(dnsMap.get(domain))) {
            dnsMap.put(domain, dns);
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString("dnsMap", new Gson().toJson(dnsMap)).apply();
            }
        }
    }

    public static NetDnsUtil getInstance(Application application) {
        if (null == instance) {
            synchronized (NetDnsUtil.class) {
                if (null == instance) {
                    // Double-checked with a volatile field; the application passed to later calls
                    // is ignored.
                    instance = new NetDnsUtil(application);
                }
            }
        }
        return instance;
    }

    /***
     * 获取地址 如果本地存在，则返回，如果本地不存在则在后台解析域名并保存，本次直接返回域名
     * @param domain 域名
     */
    public String getDns(String domain) {
        // Example: the first getDns for an unknown host returns the host name itself and starts a
        // lookup, and once that succeeds later calls return the address. A failed lookup stores
        // nothing, so the next call tries again on another new thread.
        if (dnsMap.containsKey(domain)) {
            return dnsMap.get(domain);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String dns = InetAddress.getByName(domain).getHostAddress();
                        dnsMap.put(domain, dns);
                        if (sharedPreferences != null) {
                            sharedPreferences.edit().putString("dnsMap", new Gson().toJson(dnsMap)).apply();
                        }
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        Log.e(TAG, "netSyncDns: 无法解析 " + domain);
                    }
                }
            }).start();

            return domain;
        }

    }

    public void resetDns() {

        initDefault();
    }

    /***
     * 更新所有域名对应的地址
     */
    public void netSyncDns() {
        boolean isChange = false;
        try {
            // Keys are copied first so the loop walks a fixed snapshot while other threads may add
            // hosts.
            String[] domains = dnsMap.keySet().toArray(new String[dnsMap.size()]);
            for (String domain : domains) {

                try {
                    String dns = InetAddress.getByName(domain).getHostAddress();
                    // A host that fails to resolve keeps its old address.
                    if (!dns.equals(dnsMap.get(domain))) {
                        dnsMap.put(domain, dns);
                        isChange = true;
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    Log.e(TAG, "netSyncDns: 无法解析 " + domain);
                }
            }
        } catch (ConcurrentModificationException e) {
            // map changed by another thread; keep whatever was updated so far
        }
        // Saved once after the whole pass, and only if some address changed.
        if (isChange) {
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString("dnsMap", new Gson().toJson(dnsMap)).apply();
            }
        }
    }

}
