/*
 * Trie keyed by codepoints. insert walks the codepoints of a CodepointTable from index start
 * through end inclusive, creating a child for each missing codepoint, and stores the table in the
 * node reached by the last codepoint. For codepoints [A, B], insert(t, 0, 1) creates or reuses
 * child A, then A's child B, and sets B.value to t.
 */
package app.lobby;

import android.util.SparseArray;

public final class CodepointTrieNode {
    public CodepointTable value;
    public final SparseArray children;

    public CodepointTrieNode(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    public final void insert(CodepointTable codepointTable, int start, int end) {
        CodepointTrieNode codepointTrieNode;
        int codepoint = codepointTable.codepointAt(start);
        SparseArray sparseArray = this.children;
        if (sparseArray == null) {
            codepointTrieNode = null;
        } else {
            codepointTrieNode = (CodepointTrieNode) sparseArray.get(codepoint);
        }
        if (codepointTrieNode == null) {
            codepointTrieNode = new CodepointTrieNode(1);
            sparseArray.put(codepointTable.codepointAt(start), codepointTrieNode);
        }
        // end is inclusive, so recursion stops on the node for the codepoint at end; a table whose
        // sequence is a prefix of another's keeps its value on an inner node.
        if (end > start) {
            codepointTrieNode.insert(codepointTable, start + 1, end);
        } else {
            codepointTrieNode.value = codepointTable;
        }
    }
}
