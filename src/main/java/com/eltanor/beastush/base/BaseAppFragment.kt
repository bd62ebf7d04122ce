/*
 * Adds no members of its own, so subclasses get BaseFragment's behaviour unchanged.
 */
package com.eltanor.beastush.base

import com.eltanor.mvp.base.BaseFragment

abstract class BaseAppFragment :BaseFragment()
