/*
 * Receives the web menu's close, agree and reject actions.
 */
package com.web;

public interface IWebCallback {
    void OnWebClose();

    void OnPerformActionAgree();

    void OnPerformActionReject();
}
