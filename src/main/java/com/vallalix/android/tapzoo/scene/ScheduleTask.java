/*
 * One-shot update callback: on its first tick it refreshes the tree's layers for the node, then
 * unschedules itself so it runs no more.
 */
package com.vallalix.android.tapzoo.scene;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

class ScheduleTask implements UpdateCallback {
  final TreeNode tree;
  final CCNode node;

  ScheduleTask(TreeNode tree, CCNode node) {
    this.tree = tree;
    this.node = node;
  }

  @Override
  public void update(float dt) {
    tree.refreshLayers(node);
    node.unschedule(this);
  }
}
