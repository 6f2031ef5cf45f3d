/*
 * Installed as an uncaught-exception handler, it saves the exception with the process name and
 * then hands it on. A failure while saving never stops the handoff.
 */
package app.lobby;

import android.os.Process;

/**
 * 未捕获异常处理器：先交给报告组件记录异常，再交给原有处理器；没有原有处理器时直接结束进程。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  public final CrashReporter reporter;
  public final Thread.UncaughtExceptionHandler defaultHandler;

  /**
   * @param reporter 用于记录异常的组件
   * @param defaultHandler 原有的默认异常处理器（可能为空）
   */
  public CrashHandler(CrashReporter reporter, Thread.UncaughtExceptionHandler defaultHandler) {
    this.reporter = reporter;
    this.defaultHandler = defaultHandler;
  }

  /**
   * 记录未处理异常（记录失败时忽略），再交给默认处理器；没有默认处理器时结束进程。
   *
   * @param thread 崩溃所在线程
   * @param throwable 未捕获的异常
   */
  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    try {
      GameUtils.requireNotNull(throwable);
      reporter.saveException(throwable, AppInitializer.processName);
    } catch (Throwable ignored) {
      // 记录失败不影响后续处理
    }
    // With no earlier handler, the process is killed and the JVM exited. The throw is reached only
    // if exit returns.
    if (defaultHandler == null) {
      Process.killProcess(Process.myPid());
      System.exit(10);
      throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
    defaultHandler.uncaughtException(thread, throwable);
  }
}
