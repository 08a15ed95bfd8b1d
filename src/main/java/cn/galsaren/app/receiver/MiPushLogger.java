package cn.galsaren.app.receiver;

import com.orhanobut.logger.e;

/**
 * Forwards each Xiaomi SDK log message, with or without a throwable, to the app logger.
 */
final class MiPushLogger implements com.xiaomi.a.a.c.a_2 {
  @Override
  public void a(String content) {
    e.b("PushManager").b(content);
  }

  @Override
  public void a(String content, Throwable throwable) {
    e.a(throwable, content);
  }
}
