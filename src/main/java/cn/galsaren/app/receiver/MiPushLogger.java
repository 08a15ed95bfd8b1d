/*
 * Adapts the Xiaomi push SDK logger interface to Logger: plain messages go to debug under the
 * PushManager tag, and messages with a throwable go to error.
 */
package cn.galsaren.app.receiver;

import com.orhanobut.logger.Logger;

final class MiPushLogger implements com.xiaomi.channel.commonutils.logger.LoggerInterface {
  @Override
  public void log(String content) {
    Logger.t("PushManager").d(content);
  }

  @Override
  public void log(String content, Throwable throwable) {
    Logger.e(throwable, content);
  }
}
