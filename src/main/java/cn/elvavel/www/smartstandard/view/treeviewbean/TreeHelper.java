/*
 * Turns records into nodes by reading their annotated fields through reflection, then links each
 * node under the node whose id matches its parent id. It walks each root depth-first to produce a
 * preorder list and to set the default expansion. The list adapter keeps that full list and calls
 * filterVisibleNodes after each toggle. Both filters also reset the expand or collapse icon of
 * every node they return.
 */
package cn.elvavel.www.smartstandard.view.treeviewbean;

import cn.elvavel.www.smartstandard.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 把带@TreeNodeId/@TreeNodePid/@TreeNodeLabel字段的数据转成树节点，并按树的先序排好。
 */
public class TreeHelper {

    /**
     * 数据转成节点并排序。层级小于defaultExpandLevel的节点默认展开（1表示根节点展开）。
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = convertData2Node(datas);
        for (Node root : getRootNodes(nodes)) {
            // Roots keep the input order, and children keep the order in which they were linked,
            // which follows the input list.
            addNode(result, root, defaultExpandLevel, 1);
        }
        return result;
    }

    /**
     * 过滤出可见的节点：根节点，以及父节点展开的节点
     */
    public static List<Node> filterVisibleNodes(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            // The output keeps the input order, so filtering the preorder list gives the rows in
            // tree order.
            if (node.isRoot() || isVisible(node)) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 过滤出父节点id为parentId的节点，即某一层的节点
     */
    public static List<Node> filterByParentId(List<Node> nodes, int parentId) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.getParentId() == parentId) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /** 所有祖先都展开时才可见 */
    private static boolean isVisible(Node node) {
        Node parent = node.getParent();
        while (parent != null) {
            if (!parent.isExpand()) {
                return false;
            }
            parent = parent.getParent();
        }
        return true;
    }

    private static <T> List<Node> convertData2Node(List<T> datas) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        if (datas == null) {
            return nodes;
        }
        for (T t : datas) {
            Node node = new Node();
            for (Field field : getAllFields(t.getClass())) {
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    field.setAccessible(true);
                    // If a class has two fields with the same annotation, the later one in
                    // getAllFields order wins; subclass fields come before superclass fields.
                    node.setId(toInt(field.get(t)));
                } else if (field.getAnnotation(TreeNodePid.class) != null) {
                    field.setAccessible(true);
                    node.setParentId(toInt(field.get(t)));
                } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                    field.setAccessible(true);
                    Object label = field.get(t);
                    node.setName(label == null ? null : label.toString());
                }
            }
            if (t instanceof TreeFileBean) {
                node.setFileNo(((TreeFileBean) t).getNodno());
            }
            nodes.add(node);
        }

        // 建立父子关系；每个节点只挂到第一个id等于其pId的节点下
        for (Node n : nodes) {
            for (Node m : nodes) {
                // Every pair is compared, so the cost grows with the square of the count. The m !=
                // n test keeps a record whose pid equals its own id from becoming its own child,
                // so it stays a root. When two nodes share an id, the earlier one in the list
                // takes the children. Nodes that point at each other, such as A under B and B
                // under A, both get parents, so neither is a root and getSortedNodes leaves them
                // out.
                if (m != n && m.getParent() == null && m.getParentId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        return nodes;
    }

    /** 找不到父节点的节点作为根 */
    private static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> roots = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        return roots;
    }

    /** 先序加入；层级（根为1）不超过defaultExpandLevel的节点展开 */
    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // With defaultExpandLevel 2, roots (level 1) and their children (level 2) are expanded and
        // grandchildren stay collapsed; with 0 nothing is expanded.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        // The icon is set after the expansion so it matches the new state.
        setNodeIcon(node);
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /**
     * 有子节点时按展开状态设图标，叶子节点没有图标
     */
    public static void setNodeIcon(Node node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else if (node.isExpand()) {
            node.setIcon(R.drawable.common_collapse);
        } else {
            node.setIcon(R.drawable.common_expand);
        }
    }

    private static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        while (clazz != null && clazz != Object.class) {
            for (Field f : clazz.getDeclaredFields()) {
                fields.add(f);
            }
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // A Long 5 gives 5, the text " 12 " gives 12 and null gives 0; any other text throws
        // NumberFormatException, which getSortedNodes lets through to its caller.
        return value == null ? 0 : Integer.parseInt(value.toString().trim());
    }
}
