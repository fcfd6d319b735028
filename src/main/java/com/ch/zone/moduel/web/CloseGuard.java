package com.ch.zone.moduel.web;

/**
 * Lets a host veto closing. The web client consults it when the closeWindow URL is reached.
 */
public interface CloseGuard {
    /**
     * 阻止关闭
     *
     * @return true: 表示没有关闭
     */
    boolean interceptClose();
}
