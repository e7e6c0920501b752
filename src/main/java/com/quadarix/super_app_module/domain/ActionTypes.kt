/*
 * An empty singleton object with no members.
 */
package com.quadarix.super_app_module.domain

object ActionTypes
