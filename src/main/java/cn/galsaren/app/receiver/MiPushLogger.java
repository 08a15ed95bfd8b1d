package cn.galsaren.app.receiver;

import com.orhanobut.logger.Logger;

/**
 * Forwards each Xiaomi SDK log message, with or without a throwable, to the app logger.
 */
final class MiPushLogger implements com.xiaomi.a.a.c.a_2 {
  @Override
  public void a(String content) {
    Logger.t("PushManager").d(content);
  }

  @Override
  public void a(String content, Throwable throwable) {
    Logger.e(throwable, content);
  }
}
