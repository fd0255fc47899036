/*
 * Keeps one shared LimitedQueue of GpsMessage, created with 3000 as its limit, where a message is
 * identified by its type, date text and device id. addMessage inserts only when no queued message
 * has that identity, and updateMessage replaces the first one that does. filterByChannel copies
 * out the messages whose channel text parses to a given number. Every access goes through a static
 * lock.
 */
package com.calnenia.config2;

import com.calnenia.collections.LimitedQueue;

public class GpsMessageQueue
{
    private static GpsMessageQueue instance = null;
    private LimitedQueue<GpsMessage> queue;
    private static Object lock = new Object();

    private GpsMessageQueue()
    {
        queue = new LimitedQueue<GpsMessage>(3000);
    }

    /**
     * 单例获取实例
     */
    public static GpsMessageQueue getInstance()
    {
        if (instance == null)
        {
            synchronized (GpsMessageQueue.class)
            {
                if (instance == null)
                {
                    instance = new GpsMessageQueue();
                }
            }
        }
        return instance;
    }

    public synchronized void addMessage(GpsMessage message)
    {
        synchronized (lock)
        {
            // Linear scan over the whole queue; the local named timeText holds the date text, so
            // two messages of the same type and device with equal date text count as duplicates.
            int size = queue.size();
            boolean isFound = false;
            for (int i = 0; i < size; i++)
            {
                int type = queue.get(i).getType();
                String timeText = queue.get(i).getDateText();
                String deviceId = queue.get(i).getDeviceId();

                if ((type == message.getType()) && (timeText.equals(message.getDateText())) && (deviceId.equals(message.getDeviceId())))
                {
                    isFound = true;
                    break;
                }
            }
            if (!isFound)
            {
                queue.add(message);
            }
        }
    }


    /**
     * If no queued message matches the identity, the new message is dropped rather than appended,
     * so inserting needs addMessage.
     */
    public synchronized void updateMessage(GpsMessage message)
    {
        synchronized (lock)
        {
            int size = queue.size();
            int count = 0;
            boolean isFound = false;
            for (int i = 0; i < size; i++)
            {
                int type = queue.get(i).getType();
                String timeText = queue.get(i).getDateText();
                String deviceId = queue.get(i).getDeviceId();

                if ((type == message.getType()) && (timeText.equals(message.getDateText())) && (deviceId.equals(message.getDeviceId())))
                {
                    count = i;
                    isFound = true;
                    break;
                }
            }

            if (isFound)
            {
                // count holds the index of the first match, found by the same type, date text and
                // device id test as addMessage.
                queue.update(count, message);
            }
        }
    }

    /**
     * 查询通道的消息队列
     */
    public LimitedQueue<GpsMessage> filterByChannel(int channel)
    {
        synchronized (lock)
        {
            LimitedQueue<GpsMessage> result = new LimitedQueue<GpsMessage>(3000);

            for (GpsMessage item : queue)
            {
                try
                {
                    // The Integer is unboxed for ==, so "2" matches channel 2. Null or non-numeric
                    // channel text throws, the error is printed, and that message is skipped.
                    if (Integer.valueOf(item.getChannelText()) == channel)
                    {
                        result.add(item);
                    }
                }
                catch (Exception error)
                {
                    error.printStackTrace();
                }
            }
            return result;
        }
    }


    /**
     * Returns the live queue, not a copy.
     */
    public LimitedQueue<GpsMessage> getQueue()
    {
        synchronized (lock)
        {
            return queue;
        }
    }

    /**
     * 清空消息队列
     */
    public void clearQueue()
    {
        synchronized (lock)
        {
            queue.clear();
        }
    }
}
