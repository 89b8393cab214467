/*
 * Maps smartaction URLs to commands by the text after the scheme, and returns null for anything
 * else.
 */
package com.syrivel.smartaction.command;

import com.syrivel.atouch.domain.smartaction.SmartAction;

import org.apache.commons.lang.StringUtils;

public class SmartActionFactory {
    public static SmartAction create(String url) {
        String command = StringUtils.substringAfter(url, "smartaction://");
        String parameters = StringUtils.substringAfter(command, "/");
        if (command.startsWith("AddToShortList/")) {
            return new AddToShortList(parameters);
        } else if (command.startsWith("AddToVisited/")) {
            return new AddToVisited(parameters);
        } else if (command.startsWith("OpenPage/")) {
            return new OpenPage(parameters);
        }
        return null;
    }
}
