/*
 * Wraps the server calls for order creation, ad configuration, initialization and purchase
 * delivery behind one shared instance. Each public method hands the request to
 * ThreadExecutorProxy.runOnAsyncThread, where a lazily created ServerManager returns a JSON
 * string. The method reads that reply's "status" field and treats 0 as success. It then takes the
 * wanted value out of "data" and reports to the caller's listener through
 * ThreadExecutorProxy.runOnMainThread. Any listener argument may be null, in which case no
 * callback is posted. init also records launch and init-complete statistics through
 * WeltenorGameEvent and sets the HIO upload flag from the server reply.
 */
package io.fun.groo.plugin.base.abs;

import android.app.Activity;
import android.content.Context;

import io.fun.groo.plugin.base.entity.WeltenorGameInfo;
import io.fun.groo.plugin.base.helper.HIOEventHelper;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.helper.ServerManager;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeltenorGameApi {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the same serverManager.
     */
    private static final WeltenorGameApi ourInstance = new WeltenorGameApi();
    /**
     * Shared by all four request methods and created on first use inside whichever background task
     * reaches the null check first; once set it is never replaced.
     */
    private ServerManager serverManager;

    public static WeltenorGameApi getInstance() {
        return ourInstance;
    }

    /**
     * Private so that ourInstance stays the only instance.
     */
    private WeltenorGameApi() {
    }

    /**
     * 创建订单接口
     *
     * @param gameInfo      SDK类需要的一些基本信息
     */
    public void createOrder(final Activity context,
                            final Map<String, String> reqBody,
                            final Map<String, String> reqHeader,
                            final String gameSKey,
                            final WeltenorGameInfo gameInfo,
                            final IOnGameApiListener orderListener) {

        // The server call and JSON parsing are handed to runOnAsyncThread, and the outcome reaches
        // the caller only through orderListener.
        ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                if (serverManager == null) {
                    serverManager = new ServerManager();
                }
                // result is the raw response text; if it is not a JSON object, the constructor
                // below throws and the catch block reports orderFail with the parser's message.
                final String result = serverManager.createOrder(context, reqBody, reqHeader, gameInfo, gameSKey);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt yields 0 when "status" is missing or not numeric, so such a reply
                    // also takes the success path; any other value, for example 1, goes to the
                    // plain orderFail branch.
                    if (object.optInt("status") == 0) {//创建订单成功，回调result和cporderid
                        if (orderListener != null) {
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The "data" field is parsed here on the main thread. If it is
                                    // not a JSON object, the listener gets orderFail.
                                    String data = object.optString("data");
                                    try {
                                        JSONObject dataObject = new JSONObject(data);
                                        String orderId = dataObject.optString("orderId");
                                        // A new WeltenorGameInfo is built rather than changing the
                                        // caller's gameInfo. It copies the ext, uid, product,
                                        // role, server and amount fields, and takes cpOrderId from
                                        // data.orderId, which is "" if the server left it out.
                                        // Example: data {"orderId":"A7"} gives cpOrderId "A7" with
                                        // the other fields as passed in.
                                        WeltenorGameInfo newGameInfo = new WeltenorGameInfo();
                                        newGameInfo.setCpOrderId(orderId);
                                        newGameInfo.setExt(gameInfo.getExt());
                                        newGameInfo.setUid(gameInfo.getUid());
                                        newGameInfo.setProductId(gameInfo.getProductId());
                                        newGameInfo.setProductDesc(gameInfo.getProductDesc());
                                        newGameInfo.setProductName(gameInfo.getProductName());
                                        newGameInfo.setRoleId(gameInfo.getRoleId());
                                        newGameInfo.setRoleName(gameInfo.getRoleName());
                                        newGameInfo.setServerId(gameInfo.getServerId());
                                        newGameInfo.setServerName(gameInfo.getServerName());
                                        newGameInfo.setAmount(gameInfo.getAmount());
                                        // The listener receives the whole response string, not
                                        // just "data", alongside the rebuilt info.
                                        orderListener.orderSuccess(result, newGameInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        orderListener.orderFail("创建订单失败  " + e.getLocalizedMessage());
                                    }
                                }
                            });
                        }
                    } else {//创建订单失败，回调error
                        if (orderListener != null) {
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    orderListener.orderFail("创建订单失败");
                                }
                            });
                        }
                    }

                } catch (final Exception e) {
                    e.printStackTrace();
                    if (orderListener != null) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                orderListener.orderFail("创建订单失败  " + e.getLocalizedMessage());
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Fetches the ad configuration the same way as createOrder. The success callback gets the
     * "data" field as text: optString renders it as JSON text when data is an object and as ""
     * when it is absent. A non-zero status or an unparsable reply reaches adConfigFail instead.
     */
    public void loadAdConfig(final Context context, final IOnAdApiListener adListener) {
        ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                if (serverManager == null) {
                    serverManager = new ServerManager();
                }
                final String result = serverManager.getAdConfig(context);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("status") == 0) {
                        if (adListener != null) {
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    String data = object.optString("data");
                                    adListener.adConfigSuccess(data);
                                }
                            });
                        }
                    } else {
                        if (adListener != null) {
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    adListener.adConfigFail("获取广告配置信息失败");
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    if (adListener != null) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adListener.adConfigFail("获取广告配置信息失败  " + e.getLocalizedMessage());
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Callback pair for createOrder, invoked through runOnMainThread.
     */
    public interface IOnGameApiListener {
        void orderSuccess(String result, WeltenorGameInfo gameInfo);

        void orderFail(String result);
    }

    public interface IOnAdApiListener {
        void adConfigSuccess(String result);

        void adConfigFail(String result);
    }


    public interface IOnInitApiListener {
        void initSuccess(String result);

        void initFail(String result);
    }

    /**
     * deliverFail carries no reason, so a non-zero status and a malformed reply look the same to
     * the caller.
     */
    public interface IHwDeliverListener {
        void deliverSuccess(String result);

        void deliverFail();
    }


    /**
     * The launch event is recorded on the calling thread before the server request is queued, so
     * the Initial_time later measured by onInitComplete spans the whole request.
     */
    public void init(final Context context, final IOnInitApiListener listener) {
        WeltenorGameEvent.getInstance().onAppLaunch();
        ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                if (serverManager == null) {
                    serverManager = new ServerManager();
                }
                final String initResult = serverManager.init(context);

                try {
                    JSONObject object = new JSONObject(initResult);
                    // msg is read before the status check so that onInitComplete receives the
                    // server's message on both the success path and the non-zero-status path.
                    final String statusMsg = object.optString("msg");
                    if (object.optInt("status") == 0) {
                        String data = object.optString("data");
                        // data and its channelInfo field must each parse as a JSON object; if
                        // either does not, the catch block treats the whole init as failed and the
                        // HIO flag keeps its previous value.
                        JSONObject dataObject = new JSONObject(data);
                        final String channelInfo = dataObject.optString("channelInfo");
                        JSONObject channelObject = new JSONObject(channelInfo);
                        // Only an hioUpload value of 1 turns uploading on; a missing field, 0 or
                        // any other number turns it off.
                        if (channelObject.optInt("hioUpload") == 1) {
                            HIOEventHelper.isHioUpload = true;
                            Logger.i("服务器下发的HIO开关为true");
                        } else {
                            HIOEventHelper.isHioUpload = false;
                            Logger.i("服务器下发的HIO开关为false");
                        }
                        if (listener != null) {
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The caller receives the raw channelInfo text, not the parsed
                                    // object.
                                    listener.initSuccess(channelInfo);
                                }
                            });

                        }
                    } else {
                        if (listener != null) {
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.initFail("初始化接口失败");
                                }
                            });

                        }
                    }
                    // Runs after the listener call has been posted, not after it has run, and only
                    // when parsing succeeded; a parse failure is reported separately in the catch
                    // block.
                    WeltenorGameEvent.getInstance().onInitComplete(statusMsg);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    WeltenorGameEvent.getInstance().onInitComplete("初始化失败  " + exception.getLocalizedMessage());
                    if (listener != null) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.initFail("初始化接口失败 " + exception.getMessage());
                            }
                        });

                    }

                }
            }
        });
    }


    /**
     * Sends inAppPurchaseData to the server and, on status 0, takes purchaseToken from
     * data.purchaseTokenData, parsing each level as JSON in turn. Example: data
     * {"purchaseTokenData":"{\"purchaseToken\":\"t1\"}"} delivers "t1", and a missing
     * purchaseToken delivers "".
     */
    public void hwDeliver(final Context context, final String inAppPurchaseData, final IHwDeliverListener listener) {
        ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                if (serverManager == null) {
                    serverManager = new ServerManager();
                }
                final String deliverResult = serverManager.hwDeliver(context, inAppPurchaseData);

                try {
                    JSONObject object = new JSONObject(deliverResult);
                    if (object.optInt("status") == 0) {
                        String data = object.optString("data");

                        JSONObject dataObject = new JSONObject(data);
                        String purchaseTokenData = dataObject.optString("purchaseTokenData");
                        JSONObject tokenObject = new JSONObject(purchaseTokenData);
                        final String purchaseToken = tokenObject.optString("purchaseToken");
                        if (listener != null) {
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.deliverSuccess(purchaseToken);
                                }
                            });

                        }
                    } else {
                        if (listener != null) {
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.deliverFail();
                                }
                            });

                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (listener != null) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.deliverFail();
                            }
                        });

                    }
                }
            }
        });
    }

}
